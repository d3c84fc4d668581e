package com.page.eventmanagement;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

/**
 * Robolectric runs no ContentProvider of the manifest, so this does what FirebaseInitProvider and
 * lifecycle's ProcessLifecycleOwnerInitializer do on a device before Application.onCreate.
 * A device also starts each run in a fresh process, where Robolectric makes a new application for
 * each test in the same one: what lifecycle and Firebase keep of the previous test's application
 * is forgotten first.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
            forget(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        new ProcessLifecycleOwnerInitializer().attachInfo(this, null);
        super.onCreate();
    }

    private static void forget(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}

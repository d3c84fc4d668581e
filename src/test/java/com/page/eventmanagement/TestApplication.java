package com.page.eventmanagement;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric runs no ContentProvider of the manifest, so this does what FirebaseInitProvider and
 * lifecycle's ProcessLifecycleOwnerInitializer do on a device before Application.onCreate.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        new ProcessLifecycleOwnerInitializer().attachInfo(this, null);
        super.onCreate();
    }
}

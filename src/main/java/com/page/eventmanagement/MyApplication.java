/*
 * Registers itself in a static field so other code can reach the app context, and watches the
 * whole-process lifecycle to flag when the app comes to the foreground. At startup it also
 * subscribes the device to a push-messaging topic and logs the outcome. The static accessors
 * return null until onCreate runs.
 */
package com.page.eventmanagement;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyApplication extends Application implements LifecycleObserver {
    /**
     * No code shown here sets this back to false.
     */
    public static boolean appReturnedFromBackground;

    private static MyApplication instance;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so the static accessors already work during the rest of
        // startup.
        instance = this;
        super.onCreate();

        // Observes process-wide events rather than single activities, driving the two annotated
        // methods below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        //subscribes to the topic of deals
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/deals")
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                String msg = "Subscribed";
                                if (!task.isSuccessful()) {
                                    msg = "Couldn't subscribe to topic";
                                    Log.d("11333",msg);
                                }
                                Log.d("11333",msg);
                            }
                        });
    }
    /**
     * The process reaches ON_START on the first launch too, so a cold start also sets the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        appReturnedFromBackground = true;
    }

    //called when the app goes to the background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Log.d("11","Background my app");
    }

    public static MyApplication getInstance(){
        return instance;
    }

    public static Context getContext(){
        return instance;
    }

}

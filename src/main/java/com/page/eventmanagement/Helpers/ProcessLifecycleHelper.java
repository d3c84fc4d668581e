package com.page.eventmanagement.Helpers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public class ProcessLifecycleHelper {

    /**
     * Adds the observer to the whole app's process lifecycle for as long as the owner lives: it is
     * removed when the owner (a screen, or a fragment's view) is destroyed.
     */
    public static void observeProcess(LifecycleOwner owner, LifecycleObserver observer) {
        Lifecycle processLifecycle = ProcessLifecycleOwner.get().getLifecycle();
        processLifecycle.addObserver(observer);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                processLifecycle.removeObserver(observer);
            }
        });
    }
}

/*
 * Handles an incoming broadcast by reading its "toastMessage" string extra, which is null when the
 * intent has none.
 */
package com.page.eventmanagement.Helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("toastMessage");

    }
}

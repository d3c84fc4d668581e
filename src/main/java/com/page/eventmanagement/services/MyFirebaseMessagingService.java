/*
 * Receives Firebase Cloud Messaging callbacks as an Android service. Each override defers to the
 * base class, and incoming messages add only a debug log line.
 */
package com.page.eventmanagement.services;

import android.util.Log;
import android.view.Display;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static String GROUP_KEY_MESSAGES = "MESSAGE_GROUP";
    private static int ID = 123;

    @Override
    public void onNewToken(String token) {
        // The new registration token is passed only to the base class and is not saved here.
        super.onNewToken(token);
    }

    @Override
    public Display getDisplay() {
        return super.getDisplay();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Writes the same fixed log line for every message; the message's payload is not read.
        Log.d("hsudf", "hdrnncfccc0");
    }
}

/*
 * Handles a broadcast: it returns at once when the intent has no extras, and otherwise reads the
 * "url" string extra.
 */
package com.page.eventmanagement.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        String url = bundle.getString("url");
    }
}

/*
 * Keeps the floating action buttons found in a view in static fields shared by every caller, and
 * opens an activity with an event id passed along.
 */
package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.page.eventmanagement.R;

public class FloatingMenuHelper {

    private static FloatingActionButton floatingBtnAttendees, floatingBtnDocuments, floatingBtnSession, floatingBtnFeedback;

    /**
     * Call this before the getters, which return null until then. Each call replaces the stored
     * buttons with those found in v.
     */
    public static void initFloatActionMenu(View v){
        floatingBtnDocuments = v.findViewById(R.id.floatingBtnDocuments);
        floatingBtnAttendees = v.findViewById(R.id.floatingBtnAttendees);
        floatingBtnSession = v.findViewById(R.id.floatingBtnSession);
    }

    public static FloatingActionButton getBtnAttendees(){
        return floatingBtnAttendees;
    }

    public static FloatingActionButton getBtnDocuments(){
        return floatingBtnDocuments;
    }

    public static FloatingActionButton getBtnSession(){
        return floatingBtnSession;
    }

    public static FloatingActionButton getBtnFeedback(){
        return floatingBtnFeedback;
    }

    /**
     * The receiving activity reads the id as an int extra under the key "eventId".
     */
    public static void openActivityAndSendEventId(Context context, Class openClass, int eventId){

        Intent intent = new Intent(context, openClass);

        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }
}

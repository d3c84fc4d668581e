/*
 * Shows a titled screen with an image view and a progress bar for one event. onCreateView reads
 * the event id from the arguments, makes the bar visible, and starts AsyncTaskClass with the
 * context, the image view, the event id as text and the bar. It then has NotificationHelper load
 * notifications into the header counter and button given to the constructor.
 */
package com.page.eventmanagement.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Helpers.AsyncTaskClass;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.R;

public class QRCodeFragment extends Fragment implements ScheduleActivity.ISendAttendeeName {

    private ImageView img;
    private int eventId;
    private View currentStatus;
    private TextView txtCurrentPage;
    private ProgressBar progressBar;
    private Context context;
    private NotificationHelper notificationHelper;
    private TextView txtNotificationCounter;
    private ImageButton btnNotification;

    public QRCodeFragment() {
    }

    public QRCodeFragment(Context context) {
        this.context = context;
    }

    public QRCodeFragment(Context context,TextView txtNotificationCounter, ImageButton btnNotification) {
        this.context = context;

        this.txtNotificationCounter = txtNotificationCounter;
        this.btnNotification = btnNotification;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_q_r_code, container, false);

        img= view.findViewById(R.id.img);
        currentStatus = view.findViewById(R.id.currentStatus);
        progressBar = view.findViewById(R.id.progressBar);

        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(R.string.QR_Code);

        // The arguments must contain eventId, which is passed on as a decimal string.
        eventId = getArguments().getInt("eventId");

        // The bar is made visible before the task starts; nothing in this fragment hides it
        // afterwards.
        progressBar.setVisibility(View.VISIBLE);

        new AsyncTaskClass(context,img, String.valueOf(eventId),progressBar).execute();

        getNotifications();

        return view;
    }

    public void getNotifications(){
        notificationHelper = new NotificationHelper(getContext());
        // The helper receives the counter text view and button given to the constructor. Both are
        // null when one of the shorter constructors was used.
        notificationHelper = new NotificationHelper(getContext(),txtNotificationCounter,btnNotification);
        notificationHelper.getNotifications();
    }

    @Override
    public void sendName(String attendeeSearchName, Integer isScanned, View topSheetAttendees) {

    }

    @Override
    public void scrollToTop() {

    }
}

/*
 * Fetches the user's notifications and sends mark-as-read calls through the API interface, sending
 * the token held by PreferenceManager with each call. Every call is enqueued, so results arrive
 * later in Retrofit callbacks. The two mark-as-read methods set their flag and re-run
 * getNotifications() on success. getNotifications() writes whether any notifications exist into
 * Constants.NOTIFICATIONS and, when the helper holds a badge TextView and an ImageButton, shows or
 * hides the badge and swaps the button icon. A 602 or 401 reply from any call starts
 * PreferenceManager.refreshToken(); other error codes and network failures do nothing.
 */
package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.NotificationAdapter;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Notifications.NotificationModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the notification API calls. getNotifications() also writes to txtView and btn when the
 * helper was built with one of the constructors that take those views.
 */
public class NotificationHelper {
    private Context context;
    private IApi apiInterface;
    private NotificationAdapter adapter;
    /**
     * isNotificationRead and isNotificationMessageRead are only ever set to true, inside success
     * callbacks. They stay false until the server confirms, then remain true for this helper's
     * lifetime.
     */
    private boolean isNotificationRead = false, isCompleted = false,isNotificationMessageRead = false;
    /**
     * Only the two constructors that take a NotificationResponseModel fill this list; setAdapter()
     * hands it to the adapter.
     */
    private List<NotificationModel> notifications;
    private PreferenceManager preferenceManager;
    private NotificationResponseModel notificationResponseModel;
    private TextView txtView;
    private ImageButton btn;

    public NotificationHelper(Context context) {
        this.context = context;
        apiInterface = Api.getAPI();
        preferenceManager = new PreferenceManager(context);
    }


    /**
     * The model must be non-null, because its notification list is read at once.
     */
    public NotificationHelper(Context context, NotificationResponseModel notificationResponseModel) {
        this.context = context;
        this.notificationResponseModel = notificationResponseModel;
        this.notifications = notificationResponseModel.getNotifications();
        apiInterface = Api.getAPI();
        preferenceManager = new PreferenceManager(context);
    }
    /**
     * Same as above, plus the badge views that getNotifications() updates. btn must be non-null
     * whenever txtView is, because the callback only checks txtView.
     */
    public NotificationHelper(Context context, NotificationResponseModel notificationResponseModel,TextView txtView,ImageButton btn) {
        this.context = context;
        this.notificationResponseModel = notificationResponseModel;
        this.notifications = notificationResponseModel.getNotifications();
        apiInterface = Api.getAPI();
        this.txtView=txtView;
        this.btn=btn;
        preferenceManager = new PreferenceManager(context);
    }
    /**
     * Leaves notifications null, and getNotifications() never fills it. With this constructor the
     * helper serves for the badge update and the mark-as-read calls.
     */
    public NotificationHelper(Context context,TextView txtView,ImageButton btn) {
        this.context = context;
        this.notificationResponseModel = notificationResponseModel;
        apiInterface = Api.getAPI();
        this.txtView=txtView;
        this.btn=btn;
        preferenceManager = new PreferenceManager(context);
    }

    /**
     * Lists notifications top to bottom in a vertical, non-reversed LinearLayoutManager; each call
     * replaces the adapter field with a new adapter.
     */
    private void setAdapter(RecyclerView recyclerView) {
        adapter = new NotificationAdapter(context, notifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void createNotificationView(RecyclerView rv) {
        setAdapter(rv);
    }

    public void markAsReadNotificationId (int id) {
        // The stored token already carries its "Bearer " prefix, which
        // PreferenceManager.setToken() adds.
        apiInterface.markAsReadNotificationId(preferenceManager.getToken(),id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    isNotificationRead = true;
                    // Fetching again after the server confirms keeps Constants.NOTIFICATIONS and
                    // the badge in step with the read state.
                    getNotifications();
                } else {
                    // Other error codes are ignored; when the refresh succeeds it restarts the app
                    // at the splash screen.
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            // A network failure is dropped and leaves the flag unchanged.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    public void markAsReadMessageNotification () {
        apiInterface.markAsReadMessageNotification(preferenceManager.getToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // getNotifications() only enqueues its request, so the flag below is set
                    // before the refreshed result arrives.
                    getNotifications();
                    isNotificationMessageRead = true;
                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Stores whether any notifications exist in the global Constants.NOTIFICATIONS, then updates
     * the badge text and button icon if the helper has them. A network failure leaves both
     * untouched.
     */
    public void getNotifications() {
                    apiInterface.getAllNotifications(preferenceManager.getToken()).enqueue(new Callback<NotificationResponseModel>() {
                        @Override
                        public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                            if (response.isSuccessful()) {
                                NotificationResponseModel notificationResponseModel = response.body();


                                // A successful reply with no body leaves the global flag as it
                                // was.
                                if (notificationResponseModel != null) {
                                    // The response's list is assumed non-null. An empty list
                                    // clears the global flag: zero items gives false, three items
                                    // gives true.
                                    if (notificationResponseModel.getNotifications().size() == 0) {
                                        Constants.NOTIFICATIONS = false;
                                    } else {
                                        Constants.NOTIFICATIONS = true;

                                    }
                                }
                            } else {
                                    if (response.code() == 602 ||response.code() == 401) {
                                        preferenceManager.refreshToken();
                                    }
                            }

                            // Runs for error responses and null bodies as well, so the views then
                            // show the previous global value. A helper built without the views
                            // stops at the global value.
                            if (txtView == null) {
                                return;
                            }
                            // When the flag is true, the badge text is shown and the button gets
                            // the _trailing_icon_1__2_ drawable. When it is false, the badge is
                            // removed from layout (GONE, not INVISIBLE) and the button gets
                            // _trailing_icon_1.
                            if (Constants.NOTIFICATIONS) {
                                txtView.setVisibility(View.VISIBLE);
                                btn.setImageDrawable(context.getResources().getDrawable(R.drawable._trailing_icon_1__2_));
                            } else {
                                txtView.setVisibility(View.GONE);
                                btn.setImageDrawable(context.getResources().getDrawable(R.drawable._trailing_icon_1));
                            }
                        }


                        // A network failure skips the view update entirely, unlike an error
                        // response.
                        @Override
                        public void onFailure(Call<NotificationResponseModel> call, Throwable t) {

                    }
                });
    }

    public boolean isNotificationRead() {
        return isNotificationRead;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isNotificationMessageRead() {
        return isNotificationMessageRead;
    }
}

/*
 * Lists notifications as rows and turns a tap into a short server round trip before navigating. A
 * feedback notification shows the event name read from its JSON content; any other type shows a
 * generic new-messages text. A tap shows the loading dialog and calls markAsReadNotificationId.
 * Its callback calls getNotifications, which refreshes the global Constants.NOTIFICATIONS flag,
 * opens ScheduleActivity for feedback or MessageCenterActivity otherwise, and hides the dialog.
 * The private JSON helpers each parse the content string again and fall back to a default when
 * parsing fails.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.MessageCenterActivity;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Notifications.NotificationModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private List<NotificationModel> notifications;
    private Context context;
    private NotificationHelper helper;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;

    public NotificationAdapter(Context context, List<NotificationModel> notifications) {
        this.context = context;
        this.notifications = notifications;
        this.helper = new NotificationHelper(context);
        apiInterface = Api.getAPI();
        preferenceManager = new PreferenceManager(context);
    }

    @NonNull
    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapter.MyViewHolder holder, int position) {

        NotificationModel model = notifications.get(position);
        // Every row except the last gets the radio_button drawable, and the last row keeps the
        // background from the layout. For example, with 3 notifications rows 0 and 1 change and
        // row 2 does not.
        if (position != notifications.size() - 1) {
            holder.parentLyt.setBackground(context.getResources().getDrawable(R.drawable.radio_button));
        }
        // getNotificationType() and its code must be non-null. Feedback rows show the description
        // line with the event name, and other rows hide it with GONE so it takes no space.
        if (model.getNotificationType().getCode().equals(Constants.NOTIFICATION_TYPE_FEEDBACK)) {
            holder.txtNotificationMessages.setText(context.getResources().getText(R.string.you_have_a_new_feedback_request));
            holder.txtDescription.setVisibility(View.VISIBLE);
            holder.txtDescription.setText(context.getResources().getString(R.string.from_event) + " " + getEventName(model.getContent()));
        } else {
            holder.txtNotificationMessages.setText(context.getResources().getText(R.string.you_have_new_messages));
            holder.txtDescription.setVisibility(View.GONE);

        }
        // The button and the whole row do the same thing. The loading dialog shown here is hidden
        // at the end of getNotifications, or when either request fails.
        RxView.clicks(holder.btnGo)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    LoadingHelper.showLoadingDialog(context);
                    markAsReadNotificationId(model);


                });
        RxView.clicks(holder.lyt)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    LoadingHelper.showLoadingDialog(context);
                    markAsReadNotificationId(model);

                });
    }

    /**
     * Passes event fields from the notification's JSON content to ScheduleActivity, with
     * isNotification set to true. The content must hold a numeric PkEventId, since getEventId's
     * empty-string default would make Integer.valueOf throw NumberFormatException. A missing theme
     * id falls back to 1.
     */
    private void openScheduleActivity(NotificationModel model) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        intent.putExtra("EventName", getEventName(model.getContent()));
        intent.putExtra("StartDate", getStartDate(model.getContent()));
        intent.putExtra("EndDate", getEndDate(model.getContent()));
        intent.putExtra("eventId", Integer.valueOf(getEventId(model.getContent())));
        intent.putExtra("isNotification", true);
        intent.putExtra("themeID", getThemeID(model.getContent()));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Caches the row's views. btnGo and lyt both get click handlers in onBindViewHolder, and
     * parentLyt receives the background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNotificationMessages, txtDescription;
        private ImageButton btnGo;
        private RelativeLayout lyt, parentLyt;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtNotificationMessages = itemView.findViewById(R.id.txtNotificationMessages);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            btnGo = itemView.findViewById(R.id.btnGo);
            lyt = itemView.findViewById(R.id.lyt);
            parentLyt = itemView.findViewById(R.id.parentLyt);
        }
    }

    /**
     * Parses content as a JSON object and reads Name. Invalid JSON or a missing key is caught and
     * logged, and the method returns an empty string. For example, {"Name":"Expo"} gives Expo,
     * while {} gives an empty string.
     */
    private String getEventName(String content) {
        JSONObject jsonObject;
        String eventName = "";

        try {
            jsonObject = new JSONObject(content);
            eventName = jsonObject.getString("Name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventName;
    }

    /**
     * Parses content the same way as getEventName, but reads StartDate, with the same empty-string
     * fallback.
     */
    private String getStartDate(String content) {
        JSONObject jsonObject;
        String startDate = "";

        try {
            jsonObject = new JSONObject(content);
            startDate = jsonObject.getString("StartDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * Parses content the same way as getEventName, but reads EndDate, with the same empty-string
     * fallback.
     */
    private String getEndDate(String content) {
        JSONObject jsonObject;
        String endDate = "";

        try {
            jsonObject = new JSONObject(content);
            endDate = jsonObject.getString("EndDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return endDate;
    }

    /**
     * Reads FkPredefinedThemeId as an int. When parsing fails or the key is absent, the preset 1
     * is returned, so a theme id is always passed on.
     */
    private int getThemeID(String content) {
        JSONObject jsonObject;
        int fkPredefinedThemeID = 1;

        try {
            jsonObject = new JSONObject(content);
            fkPredefinedThemeID = jsonObject.getInt("FkPredefinedThemeId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fkPredefinedThemeID;
    }

    /**
     * Reads PkEventId as a string with an empty fallback; openScheduleActivity converts it to an
     * integer.
     */
    private String getEventId(String content) {
        JSONObject jsonObject;
        String eventId = "";

        try {
            jsonObject = new JSONObject(content);
            eventId = jsonObject.getString("PkEventId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventId;
    }

    /**
     * The notification opens whatever status the mark-read call returns. 602 or 401 refreshes the
     * token first, with no retry. A network failure only hides the loading dialog.
     */
    public void markAsReadNotificationId(NotificationModel model) {

        apiInterface.markAsReadNotificationId(preferenceManager.getToken(), model.getPkNotificationId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                } else {
                    // Both 602 and 401 start refreshToken; other error codes change nothing before
                    // getNotifications runs.
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();

                    }
                }
                getNotifications(model);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * Marks message notifications read using only the token, with no notification id. It then
     * continues exactly like markAsReadNotificationId: getNotifications on any response, and only
     * hiding the dialog on a network failure.
     */
    public void markAsReadMessageNotification(NotificationModel model) {

        apiInterface.markAsReadMessageNotification(preferenceManager.getToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();

                    }
                }
                getNotifications(model);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches all notifications only to refresh Constants.NOTIFICATIONS, then navigates based on
     * the tapped model. A successful response with a body sets the flag to true for a non-empty
     * list and false for an empty one; for example, 3 notifications gives true. An error status or
     * a null body leaves the flag as it was.
     */
    public void getNotifications(NotificationModel model) {

        apiInterface.getAllNotifications(preferenceManager.getToken()).enqueue(new Callback<NotificationResponseModel>() {
            @Override
            public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                if (response.isSuccessful()) {
                    NotificationResponseModel notificationResponseModel = response.body();
                    if (notificationResponseModel != null) {
                        if (notificationResponseModel.getNotifications().size() == 0) {
                            Constants.NOTIFICATIONS = false;
                        } else {
                            Constants.NOTIFICATIONS = true;
                        }
                    }
                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();

                    }
                }

                // Navigation happens for every HTTP response, but not in onFailure, which only
                // hides the dialog. The dialog is hidden after the activity has been started.
                if (model.getNotificationType().getCode().equals(Constants.NOTIFICATION_TYPE_FEEDBACK)) {
                    openScheduleActivity(model);
                } else {
                    Intent intent = new Intent(context, MessageCenterActivity.class);
                    context.startActivity(intent);

                }

                LoadingHelper.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();
            }
        });
    }
}

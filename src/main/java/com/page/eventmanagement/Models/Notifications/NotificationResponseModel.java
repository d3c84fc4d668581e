/*
 * Reply holding a list of notifications under the "notifications" key. The getter returns null if
 * the reply lacks that key.
 */
package com.page.eventmanagement.Models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponseModel {

    @SerializedName("notifications")
    @Expose
    private List<NotificationModel> notifications;

    public List<NotificationModel> getNotifications() {
        return notifications;
    }

}

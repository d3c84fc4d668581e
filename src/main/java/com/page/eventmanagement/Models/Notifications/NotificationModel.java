/*
 * One notification as Gson reads it: its numeric id, its content string and a nested type object.
 * The type's code is what tells kinds of notification apart. All getters are read-only.
 */
package com.page.eventmanagement.Models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * For a feedback reminder, content is a JSON string with the event's details.
 */
public class NotificationModel {

    @SerializedName("pkNotificationId")
    @Expose
    private Integer pkNotificationId;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * Read from a nested JSON object. Its "code" string is exposed through
     * NotificationTypeModel.getCode.
     */
    @SerializedName("notificationType")
    @Expose
    private NotificationTypeModel notificationType;

    public Integer getPkNotificationId() {
        return pkNotificationId;
    }

    public String getContent() {
        return content;
    }

    public NotificationTypeModel getNotificationType() {
        return notificationType;
    }

}

/*
 * The type of a notification, read from a nested object whose only field Gson fills is "code".
 */
package com.page.eventmanagement.Models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationTypeModel {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

}

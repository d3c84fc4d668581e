/*
 * The basic user fields a reply carries: a string id, first and last name and an avatar name.
 * SenderModel and ReceiverModel extend it with nothing added, so a message's sender and receiver
 * are read the same way.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("avatarName")
    @Expose
    private String avatarName;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarName() {
        return avatarName;
    }

}

/*
 * The users a search returned, read by Gson from the users key; null if the key is absent.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUsersInMyEventsResponseModel {

    @SerializedName("users")
    @Expose
    private List<UserModel> users;

    public List<UserModel> getUsers() {
        return users;
    }

}

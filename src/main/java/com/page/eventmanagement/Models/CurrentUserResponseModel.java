/*
 * Wraps the user object of a response. Gson maps the nested "user" JSON object into
 * GetCurrentUserResponseModel, and getUser returns null when that key is absent.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentUserResponseModel {
    @SerializedName("user")
    @Expose
    private GetCurrentUserResponseModel user;

    public GetCurrentUserResponseModel getUser() {
        return user;
    }

    public void setUser(GetCurrentUserResponseModel user) {
        this.user = user;
    }
}

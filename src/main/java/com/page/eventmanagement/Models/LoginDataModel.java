/*
 * The data part of a login response, read by Gson: the user's id and the two tokens that
 * LoginActivity stores.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * jwToken comes without the "Bearer " prefix.
 */
public class LoginDataModel {

    /**
     * LoginActivity puts this id in Constants.CURRENT_USER, and MessageHelper compares message
     * senders against it.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("jwToken")
    @Expose
    private String jwToken;
    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    public String getId() {
        return id;
    }

    public String getJwToken() {
        return jwToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}

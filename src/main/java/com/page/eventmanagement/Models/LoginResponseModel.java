/*
 * Wraps the login reply: Gson reads the reply's "data" object into a LoginDataModel, and getData
 * hands that object back unchanged.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponseModel {

    @SerializedName("data")
    @Expose
    private LoginDataModel data;

    public LoginDataModel getData() {
        return data;
    }

}

/*
 * Carries a single token string under the JSON key firebaseEventToken, set by Gson or by hand
 * through the setter, with no other state.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseTokenModel {
    @SerializedName("firebaseEventToken")
    @Expose
    private String firebaseEventToken;

    public String getFirebaseEventToken() {
        return firebaseEventToken;
    }

    public void setFirebaseEventToken(String firebaseEventToken) {
        this.firebaseEventToken = firebaseEventToken;
    }
}

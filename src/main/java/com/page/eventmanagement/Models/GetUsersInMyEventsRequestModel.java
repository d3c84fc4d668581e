/*
 * Request body with one search term, set through setSearchTerm and written by Gson under
 * searchTerm.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUsersInMyEventsRequestModel {

    @SerializedName("searchTerm")
    @Expose
    private String searchTerm;

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

}

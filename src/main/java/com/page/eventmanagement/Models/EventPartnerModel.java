/*
 * A partner's name and logo as Gson reads them from a response; each stays null when its key is
 * absent.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventPartnerModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

}

/*
 * One page of event partners as Gson reads it, together with the server's totalCount. Both getters
 * return null when the reply lacks the key.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnerResponseModel {

    @SerializedName("eventPartners")
    @Expose
    private List<EventPartnerModel> eventPartners;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<EventPartnerModel> getEventPartners() {
        return eventPartners;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}

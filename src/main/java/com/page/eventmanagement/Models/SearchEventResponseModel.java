/*
 * One page of event search results as Gson reads it, together with the server's totalCount. Both
 * getters return null when the reply lacks the key.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchEventResponseModel {

    @SerializedName("events")
    @Expose
    private List<EventModel> events;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<EventModel> getEvents() {
        return events;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}

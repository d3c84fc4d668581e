/*
 * One page of attendees read by Gson, with totalCount alongside; either is null when its key is
 * absent from the response.
 */
package com.page.eventmanagement.Models.Attendees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendeeResponseModel {

    @SerializedName("attendees")
    @Expose
    private List<AttendeeModel> attendees;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<AttendeeModel> getAttendees() {
        return attendees;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}

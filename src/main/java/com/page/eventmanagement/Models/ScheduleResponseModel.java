/*
 * A page of schedule sessions with the server's totalCount. The list is declared as ArrayList, so
 * Gson builds that exact type and callers get it without copying.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleResponseModel {

    @SerializedName("schedules")
    @Expose
    private ArrayList<ScheduleModel> schedules;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public ArrayList<ScheduleModel> getSchedules() {
        return schedules;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}

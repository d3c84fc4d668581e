/*
 * One schedule session as Gson reads it from a reply: its id, name, speaker, hall, type, times,
 * day and whether the user is interested. The class is read-only: it has getters and no setters.
 * Every time and date arrives as a raw string that the DateTime helpers turn into what screens
 * show.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * day comes as "yyyy-MM-dd'T'HH:mm:ss", startTime and endTime as "HH:mm:ss" with a fraction.
 */
public class ScheduleModel {

    @SerializedName("pkScheduleId")
    @Expose
    private Integer pkScheduleId;
    @SerializedName("sessionName")
    @Expose
    private String sessionName;
    @SerializedName("speaker")
    @Expose
    private String speaker;
    @SerializedName("hall")
    @Expose
    private String hall;
    @SerializedName("sessionType")
    @Expose
    private String sessionType;
    /**
     * DateTime.getCorrectTimeFormat cuts this to hours and minutes, e.g. "09:05:59.9999999"
     * becomes "09:05". The seconds are dropped, not rounded.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * DateTime.getDayOfWeek, getYear, getMonth and getDay read this value. For example,
     * "2021-03-05T10:00:00" gives Friday, 2021, 3 and 5.
     */
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * A Boolean, so a reply without the key leaves it null rather than false.
     */
    @SerializedName("isUserInterested")
    @Expose
    private Boolean isUserInterested;

    public Integer getPkScheduleId() {
        return pkScheduleId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getHall() {
        return hall;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDay() {
        return day;
    }

    public Boolean getIsUserInterested() {
        return isUserInterested;
    }

}

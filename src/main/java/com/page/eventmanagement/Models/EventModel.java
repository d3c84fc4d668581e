/*
 * One event as Gson reads it from a response. EventsAdapter shows its name and dates, and hands
 * its id, theme id and raw date strings on to the schedule screen.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * startDate and endDate come as "yyyy-MM-dd'T'HH:mm:ss".
 */
public class EventModel {

    @SerializedName("pkEventId")
    @Expose
    private Integer pkEventId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * EventsAdapter stores this theme id through PreferenceManager before it opens the event's
     * schedule, so the next screen takes on this event's theme.
     */
    @SerializedName("fkThemeId")
    @Expose
    private Integer fkThemeId;
    @SerializedName("firebaseNotificationToken")
    @Expose
    private String firebaseNotificationToken;

    public Integer getPkEventId() {
        return pkEventId;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getFkThemeId() {
        return fkThemeId;
    }

    public String getFirebaseNotificationToken() {
        return firebaseNotificationToken;
    }

}

/*
 * Gson fills one attendee from a JSON object, matching each field to the key in its
 * @SerializedName. The getters read those values, and only isPresent can be changed afterwards.
 */
package com.page.eventmanagement.Models.Attendees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendee of an event. id is the user's id.
 */
public class AttendeeModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Boxed, so it stays null when the key is missing from the response, and unboxing it then
     * throws.
     */
    @SerializedName("isPresent")
    @Expose
    private Boolean isPresent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getAvatar() {
        return avatar;
    }

    public Boolean getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(Boolean isPresent) {
        this.isPresent = isPresent;
    }

}

/*
 * Carries one attendee type as an id and a name, which Gson reads and writes under the keys given
 * in @SerializedName.
 */
package com.page.eventmanagement.Models.Attendees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendeeTypeModel {

    @SerializedName("pkAttendyTypeId")
    @Expose
    private Integer pkAttendyTypeId;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a String, a
     * Double or a map.
     */
    @SerializedName("name")
    @Expose
    private Object name;

    public Integer getPkAttendyTypeId() {
        return pkAttendyTypeId;
    }

    public void setPkAttendyTypeId(Integer pkAttendyTypeId) {
        this.pkAttendyTypeId = pkAttendyTypeId;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

}

/*
 * Request body for an event search: paging, a name, a place type id, an event status and a date
 * range. The caller sets only what it filters on, and any unset field stays null.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * from and to are "yyyy-MM-dd".
 */
public class SearchEventRequestModel {

    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Sent as a number. Nothing here checks that the id exists.
     */
    @SerializedName("fkEventPlaceTypeId")
    @Expose
    private Integer fkEventPlaceTypeId;
    /**
     * An Integer code whose values are set by the server, not by this class.
     */
    @SerializedName("eventStatus")
    @Expose
    private Integer eventStatus;
    /**
     * A date picked on screen as "05.03.2021." becomes "2021-03-05" through
     * DateTime.getDateForEventFiltering. Given a string already in the server form, that helper
     * returns "".
     */
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFkEventPlaceTypeId(Integer fkEventPlaceTypeId) {
        this.fkEventPlaceTypeId = fkEventPlaceTypeId;
    }

    public void setEventStatus(Integer eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

}

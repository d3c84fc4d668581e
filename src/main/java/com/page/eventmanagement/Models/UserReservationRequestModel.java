/*
 * Request body for a page of reservations of one schedule session. The caller sets the page
 * number, the page size and the session id, and Gson writes each under its own key.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserReservationRequestModel {

    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("fkScheduleId")
    @Expose
    private Integer fkScheduleId;

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setFkScheduleId(Integer fkScheduleId) {
        this.fkScheduleId = fkScheduleId;
    }

}

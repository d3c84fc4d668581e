/*
 * Request body asking for one page of schedules on a single day, filled through the setters and
 * written by Gson under the shown keys.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * day is "yyyy-MM-dd".
 */
public class GetSchedulesSearchModel {

    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("day")
    @Expose
    private String day;

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setDay(String day) {
        this.day = day;
    }

}

/*
 * Request body for a search of event documents, built with the setters and written by Gson under
 * the keys shown.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventDocumentSearchModel {

    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    /**
     * Fields left unset stay null, and Gson by default leaves null fields out of the JSON, so an
     * unset fkScheduleId is not sent at all.
     */
    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;
    @SerializedName("fkScheduleId")
    @Expose
    private Integer fkScheduleId;

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    public void setFkScheduleId(Integer fkScheduleId) {
        this.fkScheduleId = fkScheduleId;
    }

}

/*
 * Request body for a page of messages filtered by a search term and a date range. The caller fills
 * it through setters only, and Gson writes each field under its own JSON key. Any filter that is
 * left unset stays null.
 */
package com.page.eventmanagement.Models.Messages.GetSendMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageRequestModel {

    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("searchTerm")
    @Expose
    private String searchTerm;
    /**
     * The dates are plain strings, sent exactly as they are set. Nothing here checks their form or
     * that fromDate comes before toDate.
     */
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("toDate")
    @Expose
    private String toDate;

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

}

/*
 * Holds the filter and paging values of an attendee list request, mapped to JSON by Gson under the
 * @SerializedName keys, which match the field names here. Every field is a nullable wrapper, so a
 * value that is never set stays null.
 */
package com.page.eventmanagement.Models.Attendees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendeeRequestModel {

    @SerializedName("isPresent")
    @Expose
    private Boolean isPresent;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;
    @SerializedName("sortByIsPresent")
    @Expose
    private Boolean sortByIsPresent;
    @SerializedName("isAccepted")
    @Expose
    private Boolean isAccepted;

    /**
     * Gson reads and writes the field directly, so the JSON key stays "isPresent" whatever these
     * accessor names are.
     */
    public Boolean getPresent() {
        return isPresent;
    }

    public void setPresent(Boolean present) {
        isPresent = present;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getFkEventId() {
        return fkEventId;
    }

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    /**
     * The primitive return type unboxes the Boolean field, so sortByIsPresent must be set or
     * present in the JSON before this is called.
     */
    public boolean getSortByIsPresent() {
        return sortByIsPresent;
    }

    /**
     * Takes a primitive, so this setter can never store null; only JSON input can leave the field
     * null.
     */
    public void setSortByIsPresent(boolean sortByIsPresent) {
        this.sortByIsPresent = sortByIsPresent;
    }

    public Boolean getAccepted() {
        return isAccepted;
    }

    public void setAccepted(Boolean accepted) {
        isAccepted = accepted;
    }
}

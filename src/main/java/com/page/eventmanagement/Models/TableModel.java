/*
 * Holds one table record that Gson maps from four JSON keys: three Integer values and one String.
 * Each getter returns the stored field as is, and returns null when the JSON lacked that key.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableModel {

    @SerializedName("pkTableId")
    @Expose
    private Integer pkTableId;
    @SerializedName("tableNumber")
    @Expose
    private Integer tableNumber;
    @SerializedName("fkScheduleId")
    @Expose
    private Integer fkScheduleId;
    /**
     * Unlike the other three fields, this reference is a String. It is kept and compared as text,
     * so a numeric-looking value such as "12" is not an Integer here.
     */
    @SerializedName("fkHostId")
    @Expose
    private String fkHostId;

    public Integer getPkTableId() {
        return pkTableId;
    }

    public void setPkTableId(Integer pkTableId) {
        this.pkTableId = pkTableId;
    }

    public Integer getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(Integer tableNumber) {
        this.tableNumber = tableNumber;
    }

    public Integer getFkScheduleId() {
        return fkScheduleId;
    }

    public void setFkScheduleId(Integer fkScheduleId) {
        this.fkScheduleId = fkScheduleId;
    }

    public String getFkHostId() {
        return fkHostId;
    }

    public void setFkHostId(String fkHostId) {
        this.fkHostId = fkHostId;
    }

}

/*
 * Pairs a hall id with a name, both mapped by Gson from the JSON keys pkHallId and name, with
 * plain accessors. Either is null when its key is missing.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HallModel {
    @SerializedName("pkHallId")
    @Expose
    private Integer pkHallId;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getPkHallId() {
        return pkHallId;
    }

    public void setPkHallId(Integer pkHallId) {
        this.pkHallId = pkHallId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Maps a session type's Integer key and its name to and from JSON through Gson. Either getter
 * returns null when its key was absent from the input.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionTypeModel {

    @SerializedName("pkSessionTypeId")
    @Expose
    private Integer pkSessionTypeId;
    @SerializedName("sessionTypeName")
    @Expose
    private String sessionTypeName;

    public Integer getPkSessionTypeId() {
        return pkSessionTypeId;
    }

    public void setPkSessionTypeId(Integer pkSessionTypeId) {
        this.pkSessionTypeId = pkSessionTypeId;
    }

    public String getSessionTypeName() {
        return sessionTypeName;
    }

    public void setSessionTypeName(String sessionTypeName) {
        this.sessionTypeName = sessionTypeName;
    }

}

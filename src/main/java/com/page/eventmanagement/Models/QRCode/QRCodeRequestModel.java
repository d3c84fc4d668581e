/*
 * Request body pairing an event with a user. The event id is a number and the user id is a string,
 * as in the JSON the check-in tests scan, e.g. pkEventId 1 with id "u1".
 */
package com.page.eventmanagement.Models.QRCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRCodeRequestModel {

    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;
    @SerializedName("fkUserId")
    @Expose
    private String fkUserId;

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    public void setFkUserId(String fkUserId) {
        this.fkUserId = fkUserId;
    }

}

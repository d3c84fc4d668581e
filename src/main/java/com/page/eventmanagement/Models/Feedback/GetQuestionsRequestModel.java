/*
 * Request body asking for one page of an event's feedback questions. The caller sets the event id,
 * page number and page size, and Gson writes them under the shown keys.
 */
package com.page.eventmanagement.Models.Feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetQuestionsRequestModel {

    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;
    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

}

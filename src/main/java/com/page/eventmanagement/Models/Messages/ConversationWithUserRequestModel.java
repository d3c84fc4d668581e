/*
 * Request body for one page of a conversation. The caller sets the conversation id, page number
 * and page size, and Gson writes each under the JSON key of the same name.
 */
package com.page.eventmanagement.Models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationWithUserRequestModel {

    @SerializedName("conversationId")
    @Expose
    private String conversationId;
    /**
     * Integer, not int, so a page number that is never set stays null instead of becoming 0.
     */
    @SerializedName("pageNum")
    @Expose
    private Integer pageNum;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

}

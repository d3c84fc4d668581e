/*
 * Request body that names one conversation: the caller sets the id, and Gson writes it under the
 * JSON key "conversationId".
 */
package com.page.eventmanagement.Models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationIdModel {

    @SerializedName("conversationId")
    @Expose
    private String conversationId;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

}

/*
 * One page of a conversation as Gson reads it from a reply: the page's messages and the server's
 * totalCount. Either getter returns null when the reply lacks that key.
 */
package com.page.eventmanagement.Models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationResponseModel {

    @SerializedName("messages")
    @Expose
    private List<MessageModel> messages;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<MessageModel> getMessages() {
        return messages;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}

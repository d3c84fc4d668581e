/*
 * Holds the body of an outgoing message, which Gson turns into JSON under the @SerializedName
 * keys. Gson leaves out null fields unless serializeNulls is set, so unset fields are dropped from
 * the output rather than sent as null.
 */
package com.page.eventmanagement.Models.Messages.SendMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageSendModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * The receiver is addressed by a String id while the contact person uses an Integer, the same
     * types MessageModel uses for these ids.
     */
    @SerializedName("fkReceiverId")
    @Expose
    private String fkReceiverId;
    @SerializedName("fkContactPersonId")
    @Expose
    private Integer fkContactPersonId;
    /**
     * When left null, Gson's default settings omit this key from the output.
     */
    @SerializedName("fkParentMessageId")
    @Expose
    private String fkParentMessageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFkReceiverId() {
        return fkReceiverId;
    }

    public void setFkReceiverId(String fkReceiverId) {
        this.fkReceiverId = fkReceiverId;
    }

    public Integer getFkContactPersonId() {
        return fkContactPersonId;
    }

    public void setFkContactPersonId(Integer fkContactPersonId) {
        this.fkContactPersonId = fkContactPersonId;
    }

    public String getFkParentMessageId() {
        return fkParentMessageId;
    }

    public void setFkParentMessageId(String fkParentMessageId) {
        this.fkParentMessageId = fkParentMessageId;
    }
}

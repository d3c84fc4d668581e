/*
 * Holds a message record that Gson reads from JSON, with the same keys and types as MessageModel
 * for most fields. It has no conversationId, contactPersonReceiver or fkParentMessageId, and it
 * types both company names as Object instead of String. Each field is a nullable reference that is
 * filled only from the JSON keys present. Accessors pass values through without checks.
 */
package com.page.eventmanagement.Models.Messages.SendMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.page.eventmanagement.Models.Messages.ReceiverModel;
import com.page.eventmanagement.Models.Messages.SenderModel;

public class MessageSendResponseModel {

    /**
     * Kept as a String as in MessageModel, so the value can be copied across without conversion.
     */
    @SerializedName("pkMessageId")
    @Expose
    private String pkMessageId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("fkSenderId")
    @Expose
    private String fkSenderId;
    @SerializedName("senderEmail")
    @Expose
    private String senderEmail;
    /**
     * The nested sender and receiver types are shared with MessageModel through the imports, so a
     * change to them changes the JSON mapping of both models.
     */
    @SerializedName("sender")
    @Expose
    private SenderModel sender;
    /**
     * Object rather than String: Gson stores a JSON string as String, a number as Double, an
     * object as a map and JSON null as null, so check the type before a cast.
     */
    @SerializedName("senderCompanyName")
    @Expose
    private Object senderCompanyName;
    @SerializedName("senderCompanyId")
    @Expose
    private Integer senderCompanyId;
    @SerializedName("fkReceiverId")
    @Expose
    private String fkReceiverId;
    @SerializedName("receiver")
    @Expose
    private ReceiverModel receiver;
    /**
     * Typed as Object like senderCompanyName, so copying this into MessageModel's String field
     * needs a cast or a conversion.
     */
    @SerializedName("receiverCompanyName")
    @Expose
    private Object receiverCompanyName;
    @SerializedName("receiverCompanyId")
    @Expose
    private Integer receiverCompanyId;
    /**
     * Raw text from the JSON with no date parsing, so sorting by it compares strings.
     */
    @SerializedName("sendOn")
    @Expose
    private String sendOn;
    /**
     * Boolean wrappers, so an absent key yields null rather than false.
     */
    @SerializedName("isUnread")
    @Expose
    private Boolean isUnread;
    @SerializedName("isDeletedForReceiver")
    @Expose
    private Boolean isDeletedForReceiver;
    @SerializedName("isDeletedForSender")
    @Expose
    private Boolean isDeletedForSender;

    public String getPkMessageId() {
        return pkMessageId;
    }

    public void setPkMessageId(String pkMessageId) {
        this.pkMessageId = pkMessageId;
    }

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

    public String getFkSenderId() {
        return fkSenderId;
    }

    public void setFkSenderId(String fkSenderId) {
        this.fkSenderId = fkSenderId;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public SenderModel getSender() {
        return sender;
    }

    public void setSender(SenderModel sender) {
        this.sender = sender;
    }

    /**
     * Returns whatever Gson stored, so callers get an Object and must check its type.
     */
    public Object getSenderCompanyName() {
        return senderCompanyName;
    }

    public void setSenderCompanyName(Object senderCompanyName) {
        this.senderCompanyName = senderCompanyName;
    }

    public Integer getSenderCompanyId() {
        return senderCompanyId;
    }

    public void setSenderCompanyId(Integer senderCompanyId) {
        this.senderCompanyId = senderCompanyId;
    }

    public String getFkReceiverId() {
        return fkReceiverId;
    }

    public void setFkReceiverId(String fkReceiverId) {
        this.fkReceiverId = fkReceiverId;
    }

    public ReceiverModel getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverModel receiver) {
        this.receiver = receiver;
    }

    public Object getReceiverCompanyName() {
        return receiverCompanyName;
    }

    public void setReceiverCompanyName(Object receiverCompanyName) {
        this.receiverCompanyName = receiverCompanyName;
    }

    public Integer getReceiverCompanyId() {
        return receiverCompanyId;
    }

    public void setReceiverCompanyId(Integer receiverCompanyId) {
        this.receiverCompanyId = receiverCompanyId;
    }

    public String getSendOn() {
        return sendOn;
    }

    public void setSendOn(String sendOn) {
        this.sendOn = sendOn;
    }

    public Boolean getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(Boolean isUnread) {
        this.isUnread = isUnread;
    }

    public Boolean getIsDeletedForReceiver() {
        return isDeletedForReceiver;
    }

    public void setIsDeletedForReceiver(Boolean isDeletedForReceiver) {
        this.isDeletedForReceiver = isDeletedForReceiver;
    }

    public Boolean getIsDeletedForSender() {
        return isDeletedForSender;
    }

    public void setIsDeletedForSender(Boolean isDeletedForSender) {
        this.isDeletedForSender = isDeletedForSender;
    }
}

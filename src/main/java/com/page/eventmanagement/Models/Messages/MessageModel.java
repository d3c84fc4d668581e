/*
 * Holds one message as Gson reads it from JSON. Sender and receiver are each described by an id
 * string, a nested model, and a company name and company id. Getters and setters only pass values
 * through, so no field is checked or derived here. Every field is a nullable wrapper or reference,
 * so a key missing from the JSON leaves its field null.
 */
package com.page.eventmanagement.Models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageModel {

    /**
     * The message, sender, receiver and parent ids are kept as strings while the two company ids
     * are Integer, so the two groups of ids can't be compared without conversion.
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
    /**
     * Kept as an opaque string; nothing in this class links it to pkMessageId or
     * fkParentMessageId.
     */
    @SerializedName("conversationId")
    @Expose
    private String conversationId;
    @SerializedName("fkSenderId")
    @Expose
    private String fkSenderId;
    @SerializedName("senderEmail")
    @Expose
    private String senderEmail;
    /**
     * Filled from the JSON object under "sender" independently of fkSenderId and senderEmail; Gson
     * does not check that these agree.
     */
    @SerializedName("sender")
    @Expose
    private SenderModel sender;
    @SerializedName("senderCompanyName")
    @Expose
    private String senderCompanyName;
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
     * As an Object field, Gson stores JSON null as null, a JSON object as a map, a number as
     * Double and a string as String, so callers must check the type before casting.
     */
    @SerializedName("contactPersonReceiver")
    @Expose
    private Object contactPersonReceiver;
    @SerializedName("receiverCompanyName")
    @Expose
    private String receiverCompanyName;
    @SerializedName("receiverCompanyId")
    @Expose
    private Integer receiverCompanyId;
    /**
     * Raw text from the JSON with no date parsing here, so comparing two values compares text, not
     * points in time.
     */
    @SerializedName("sendOn")
    @Expose
    private String sendOn;
    /**
     * The three flags are Boolean, not boolean, so a missing key gives null rather than false, and
     * a test in an if statement must allow for null.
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
    /**
     * Uses the same String type as pkMessageId, so the two can be compared directly.
     */
    @SerializedName("fkParentMessageId")
    @Expose
    private String fkParentMessageId;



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

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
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

    public String getSenderCompanyName() {
        return senderCompanyName;
    }

    public void setSenderCompanyName(String senderCompanyName) {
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

    public Object getContactPersonReceiver() {
        return contactPersonReceiver;
    }

    public void setContactPersonReceiver(Object contactPersonReceiver) {
        this.contactPersonReceiver = contactPersonReceiver;
    }

    public String getReceiverCompanyName() {
        return receiverCompanyName;
    }

    public void setReceiverCompanyName(String receiverCompanyName) {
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

    /**
     * Accessor names use the getIs/setIs form while the JSON key stays "isUnread", since Gson
     * works on the field itself.
     */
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

    public String getFkParentMessageId() {
        return fkParentMessageId;
    }

    public void setFkParentMessageId(String fkParentMessageId) {
        this.fkParentMessageId = fkParentMessageId;
    }
}

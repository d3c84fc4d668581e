package com.page.eventmanagement.Models.Messages.GetSendMessage;

import com.page.eventmanagement.Models.Messages.ConversationResponseModel;

/** A page of messages with their total count, as ConversationResponseModel. */
public class GetSendMessageResponseModel extends ConversationResponseModel {
}

package com.page.eventmanagement.Models.Messages;

import com.page.eventmanagement.Models.UserModel;

/** The sender of a message: the same user fields as UserModel. */
public class SenderModel extends UserModel {
}

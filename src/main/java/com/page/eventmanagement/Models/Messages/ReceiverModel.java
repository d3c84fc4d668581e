package com.page.eventmanagement.Models.Messages;

import com.page.eventmanagement.Models.UserModel;

/** The receiver of a message: the same user fields as UserModel. */
public class ReceiverModel extends UserModel {
}

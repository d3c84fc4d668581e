/*
 * Declares no fields, so Gson fills in nothing when it reads into it.
 */
package com.page.eventmanagement.Models.push_notification;

public class PushNotification {
}

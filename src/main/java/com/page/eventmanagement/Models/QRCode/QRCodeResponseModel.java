/*
 * Declares no fields, so Gson fills in nothing when a reply is read into it.
 */
package com.page.eventmanagement.Models.QRCode;

public class QRCodeResponseModel {
}

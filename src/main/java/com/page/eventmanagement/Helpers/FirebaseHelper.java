/*
 * Declares an empty helper class with no fields or methods.
 */
package com.page.eventmanagement.Helpers;

public class FirebaseHelper {
}

/*
 * Holds app-wide values as public statics: fixed codes for event status, message tabs and question
 * types, and lists and flags filled at runtime, such as the current user, languages and countries.
 * Any class reads and writes them directly, so they act as shared session state. clear() resets
 * the session lists, the user and a few flags by assigning fresh objects.
 */
package com.page.eventmanagement.Helpers;

import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.Models.DropdownModel;
import com.page.eventmanagement.Models.EventModel;
import com.page.eventmanagement.Models.GetCurrentUserResponseModel;
import com.page.eventmanagement.Models.LanguageModel;
import com.page.eventmanagement.Models.Messages.GetSendMessage.MessageRequestModel;
import com.page.eventmanagement.Models.ThemeModel;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    //Firebase Cloud Messaging server key
    public static final String SERVER_KEY = "YOUR_FCM_SERVER_KEY";
    //Value of content type
    public static final String CONTENT_TYPE = "application/json";
    public static final String BASE_URL = "https://fcm.googleapis.com/";

    public static List<EventModel> ACTIVE_EVENTS_DATE_ONLY = new ArrayList<>();
    public static List<DropdownModel> PREFIXES = new ArrayList<>();
    public static List<LanguageModel> LANGUAGES = new ArrayList<>();
    public static List<ThemeModel> THEMES = new ArrayList<>();
    public static int PREFIX_CODE = 2;
    public static int LANGUAGE_ID = 1;
    public static boolean IS_LANGUAGE_CHANGED = false;
    public static final int EVENT_STATUS_FINISHED = 0;
    public static final int EVENT_STATUS_ACTIVE = 1;
    public static final int EVENT_STATUS_NOT_STARTED = 2;
    /**
     * The static block gives this first user a language id of 1; the user made by clear() does not
     * get that value.
     */
    public static GetCurrentUserResponseModel CURRENT_USER = new GetCurrentUserResponseModel();

    static {
        CURRENT_USER.setFkLanguageId(1);
    }

    public static int ENUM_EVENT_TOPIC = 8;
    public static int ENUM_ATTENDEE_TYPE = 1;
    public static int ENUM_PREFIXES = 2;
    public static int ACTIVE_EVENTS_SIZE = 0;
    public static int SCHEDULED_EVENTS_SIZE = 0;
    public static int ACTIVE_EVENTS_DATE_ONLY_SIZE = 0;
    public static final int INBOX_TYPE = 0;
    public static final int SEND_TYPE = 1;
    public static final int DELETE_TYPE = 2;
    public static MessageRequestModel MESSAGE_SEARCH_MODEL = new MessageRequestModel();
    /**
     * Message screens start on the inbox tab, whose value is 0.
     */
    public static int CURRENT_MESSAGE_TAB = INBOX_TYPE;
    /**
     * These literals match the strings AnswersHelper compares question types against.
     */
    public static String QUESTION_TYPE_TEXT = "text";
    public static String QUESTION_TYPE_RADIO = "radio";
    public static String QUESTION_TYPE_CHECKBOX = "checkbox";
    public static Boolean NOTIFICATIONS = false;
    public static String NOTIFICATION_TYPE_MESSAGE = "message";
    public static String NOTIFICATION_TYPE_FEEDBACK = "questions_on_event_reminder";
    public static String SIGNED_URL = "";
    public static String API_KEY = "YOUR_API_KEY";
    public static String CIF_ADMIN_ROLE = "CIF Administrator";
    public static String EMPLOYEE_ROLE = "Employee";
    public static String COMPANY_ADMIN = "Company Administrator";
    public static ArrayList<CountryModel> COUNTRIES = new ArrayList<>();

    /**
     * Method used to clear all static lists and booleans
     */
    public static void clear() {
        ACTIVE_EVENTS_DATE_ONLY = new ArrayList<>();
        PREFIXES = new ArrayList<>();
        LANGUAGES = new ArrayList<>();
        THEMES = new ArrayList<>();
        CURRENT_USER = new GetCurrentUserResponseModel();
        COUNTRIES = new ArrayList<>();
        NOTIFICATIONS = false;
        SIGNED_URL = "";
        IS_LANGUAGE_CHANGED = false;
    }
}

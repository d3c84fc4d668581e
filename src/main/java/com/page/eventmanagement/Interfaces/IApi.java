/*
 * Declares the HTTP contract the app uses to reach its event-management backend, covering
 * accounts, events, messaging, notifications, schedules, files, QR checks and feedback. Retrofit
 * turns each abstract method into a request: the annotations set the verb and relative path, @Path
 * and @Field arguments fill the URL or form body, and @Body objects are serialised by the
 * converter the Retrofit instance is built with. Most methods take the access token as a plain
 * String that is sent verbatim as the Authorization header, so the caller must pass the complete
 * header value. No request leaves the device until the returned Call is executed or enqueued.
 */
package com.page.eventmanagement.Interfaces;

import com.page.eventmanagement.Models.Attendees.AttendeeRequestModel;
import com.page.eventmanagement.Models.Attendees.AttendeeResponseModel;
import com.page.eventmanagement.Models.BannerModel;
import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.Models.CurrentUserResponseModel;
import com.page.eventmanagement.Models.DropdownModel;
import com.page.eventmanagement.Models.EventDocumentSearchModel;
import com.page.eventmanagement.Models.EventDocumentsResponseModel;
import com.page.eventmanagement.Models.EventPartnerRequestModel;
import com.page.eventmanagement.Models.Feedback.GetQuestionsRequestModel;
import com.page.eventmanagement.Models.Feedback.GetQuestionsResponseModel;
import com.page.eventmanagement.Models.Feedback.QuestionAnswerRequestModel;
import com.page.eventmanagement.Models.FirebaseEventTokenResponseModel;
import com.page.eventmanagement.Models.FirebaseTokenModel;
import com.page.eventmanagement.Models.ForgotPasswordModel;
import com.page.eventmanagement.Models.GetSchedulesSearchModel;
import com.page.eventmanagement.Models.GetUsersInMyEventsRequestModel;
import com.page.eventmanagement.Models.GetUsersInMyEventsResponseModel;
import com.page.eventmanagement.Models.LanguagePaginationModel;
import com.page.eventmanagement.Models.LoginResponseModel;
import com.page.eventmanagement.Models.Messages.ConversationIdModel;
import com.page.eventmanagement.Models.Messages.ConversationResponseModel;
import com.page.eventmanagement.Models.Messages.ConversationWithUserRequestModel;
import com.page.eventmanagement.Models.Messages.GetSendMessage.GetSendMessageResponseModel;
import com.page.eventmanagement.Models.Messages.GetSendMessage.MessageRequestModel;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendResponseModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.PageModel;
import com.page.eventmanagement.Models.PaginationModel;
import com.page.eventmanagement.Models.PartnerResponseModel;
import com.page.eventmanagement.Models.QRCode.QRCodeRequestModel;
import com.page.eventmanagement.Models.QRCode.QRCodeResponseModel;
import com.page.eventmanagement.Models.RefreshTokenModel;
import com.page.eventmanagement.Models.ReservationsResponseModel;
import com.page.eventmanagement.Models.ScheduleResponseModel;
import com.page.eventmanagement.Models.SearchEventRequestModel;
import com.page.eventmanagement.Models.SearchEventResponseModel;
import com.page.eventmanagement.Models.ThemeModel;
import com.page.eventmanagement.Models.TokenModel;
import com.page.eventmanagement.Models.UserInfoModel;
import com.page.eventmanagement.Models.UserReservationRequestModel;
import com.page.eventmanagement.Models.push_notification.PushNotification;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface IApi {
    // login user
    @Headers({"Accept: application/json"})
    @POST("api/Account/authenticate")
    Call<LoginResponseModel> login(@Body Object loginData);

    // refresh token
    @POST("api/Account/refresh-token")
    Call<LoginResponseModel> refreshToken(@Body RefreshTokenModel refreshTokenModel);

    // forgot password logged out user
    @POST("api/Account/forgot-password")
    Call<Void> forgotPassword(@Body ForgotPasswordModel forgotPasswordModel);

    // get current user
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("api/Account/get-current-user")
    Call<CurrentUserResponseModel> getCurrentUser(
            @Header("Authorization") String Token
    );

    // edit user
    @FormUrlEncoded
    @POST("api/Account/edit-user-self")
    Call<Void> editUserSelf(
            @Header("Authorization") String Token,
            @Field("FirstName") String firstName,
            @Field("LastName") String lastName,
            @Field("DirectPhone") Integer directPhone,
            @Field("FkPersonPrefixId") int prefixId,
            @Field("FkLanguageId") int languageId,
            @Field("Position") String position,
            @Field("AvatarName") String avatarName,
            @Field("FkCountryId") Integer CountryId,
            @Field("PhoneMiddlePart") Integer PhoneMiddlePart
    );

    // get all events
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("api/Events/search-my-events")
    Call<SearchEventResponseModel> searchMyEvents(
            @Header("Authorization") String Token,
            @Body SearchEventRequestModel requestModel);

    // get all events for date only
    @POST("api/Events/search-my-events-date-only")
    Call<SearchEventResponseModel> getEventsDateOnly(
            @Header("Authorization") String Token,
            @Body SearchEventRequestModel requestModel);

    // get banners for event
    @GET("api/EventBanners/get-all-for-event/{fkEventId}")
    Call<ArrayList<BannerModel>> getBanners(
            @Header("Authorization") String Token,
            @Path("fkEventId") int fkEventId
    );

    // get all themes
    @GET("api/Events/get-all-predefined-themes")
    Call<ArrayList<ThemeModel>> getThemes(
            @Header("Authorization") String Token
    );

    // get all event place types
    @GET("api/EventPlaceTypes")
    Call<ArrayList<DropdownModel>> getEventTypes(
            @Header("Authorization") String Token
    );

    // send push notification
    @Headers({"Authorization: key=YOUR_FCM_SERVER_KEY", "Content-Type:application/json"})
    @POST("fcm/send")
    Call<Void> postNotification(
            @Body PushNotification notification
    );

    // get user info
    @GET("api/Account/get-user-info/{id}")
    Call<UserInfoModel> getUserInfo(
            @Header("Authorization") String Token,
            @Path("id") String id
    );

    // update firebase token
    @PUT("api/Account/updte-firebase-token")
    Call<Void> updateFirebaseToken(
            @Header("Authorization") String token,
            @Body TokenModel requestModel
    );

    // check email
    @GET("api/Account/check-email/{email}")
    Call<Boolean> checkEmail(
            @Path("email") String email
    );

    // get event by firebase token
    @POST("api/Events/get-event-by-firebase-token")
    Call<FirebaseEventTokenResponseModel> getEventByFirebaseTopic(
            @Header("Authorization") String token,
            @Body FirebaseTokenModel requestModel);

    // Dropdown search
    @GET("api/Dropdowns/Dropdown/{languageId}/{codeId}")
    Call<ArrayList<DropdownModel>> getDropdownsData(
            @Header("Authorization") String Token,
            @Path("languageId") Integer languageId,
            @Path("codeId") Integer codeId
    );
    // get countries
    @GET("api/Dropdowns/countries-dropdown/{languageId}")
    Call<ArrayList<CountryModel>> getCountries(
            @Header("Authorization") String Token,
            @Path("languageId") Integer languageId
    );

    // Mark as read
    @PUT("/api/Messages/mark-as-read/{id}")
    Call<Void> markRead(
            @Header("Authorization") String Token,
            @Path("id") String id
    );

    // get Received messages for user id
    @POST("api/Messages/get-last-received-messages-for-user")
    Call<GetSendMessageResponseModel> getReceivedMessages(
            @Header("Authorization") String Token,
            @Body MessageRequestModel requestModel
    );

    // get sent messages for user id
    @POST("api/Messages/get-last-sent-messages-for-user")
    Call<GetSendMessageResponseModel> getSendMessages(
            @Header("Authorization") String Token,
            @Body MessageRequestModel requestModel
    );

    // get spam messages for user id
    @POST("api/Messages/get-last-spam-messages-for-user")
    Call<GetSendMessageResponseModel> getSpamMessages(
            @Header("Authorization") String Token,
            @Body MessageRequestModel requestModel
    );

    // deleted conversations/mails
    @POST("api/Messages/get-last-deleted-messages-for-user")
    Call<GetSendMessageResponseModel> getDeletedMessages(
            @Header("Authorization") String Token,
            @Body MessageRequestModel requestModel
    );

    // delete message method
    @DELETE("api/Messages/{id}")
    Call<Void> deleteMessage(
            @Header("Authorization") String Token,
            @Path("id") String id
    );

    //Send message to user
    @FormUrlEncoded
    @POST("api/Messages")
    Call<MessageSendResponseModel> sendMessage(
            @Header("Authorization") String Token,
            @Field("content") String content,
            @Field("title") String title,
            @Field("fkReceiverId") String fkReceiverId,
            @Field("fkParentMessageId") String fkParentMessageId,
            @Field("fkContactPersonId") Integer fkContactPersonId

    );

    // mark as read message notification
    @PUT("api/Notifications/mark-as-read-message-notifications")
    Call<Void> markAsReadMessageNotification(
            @Header("Authorization") String Token
    );

    // mark as read notification by id
    @PUT("api/Notifications/mark-as-read/{pkNotificationId}")
    Call<Void> markAsReadNotificationId(
            @Header("Authorization") String Token,
            @Path("pkNotificationId") int pkNotificationId
    );

    // get all users for my events
    @POST("api/CompanyEmployee/search-company-and-favourite-companies-users")
    Call<GetUsersInMyEventsResponseModel> getUsersInMyEvents(
            @Header("Authorization") String Token,
            @Body GetUsersInMyEventsRequestModel requestModel
    );
    // get all users for admin
    @POST("api/CompanyEmployee/search-chamber-users")
    Call<GetUsersInMyEventsResponseModel> getUsersInMyEventsAdmin(
            @Header("Authorization") String Token,
            @Body GetUsersInMyEventsRequestModel requestModel
    );

    // get all languages
    @POST("api/Languages/get-all-languages")
    Call<LanguagePaginationModel> getAllLanguages(
            @Header("Authorization") String Token,
            @Body PaginationModel requestModel
    );

    // get all unread notifications
    @GET("api/Notifications/get-all-unread-on-mobile")
    Call<NotificationResponseModel> getAllNotifications(
            @Header("Authorization") String Token
    );
    // get partners for event
    @POST("api/EventPartners/search-on-event")
    Call<PartnerResponseModel> getPartners(
            @Header("Authorization") String Token,
            @Body EventPartnerRequestModel requestModel
    );
    //  get event attendees,
    @POST("api/Events/search-attendees-in-event")
    Call<AttendeeResponseModel> getEventAttendees(
            @Header("Authorization") String Token,
            @Body AttendeeRequestModel requestModel
    );
    //  get schedules for event,
    @POST("api/Schedule/get-all-schedules-for-event/{eventId}")
    Call<ScheduleResponseModel> getSchedules(
            @Header("Authorization") String Token,
            @Path("eventId") int eventId,
            @Body GetSchedulesSearchModel requestModel
    );
    //  get reservations for schedules,
    @POST("api/UserReservations/get-reservations-for-current-user-on-session")
    Call<ReservationsResponseModel> getReservationsForSchedule(
            @Header("Authorization") String token,
            @Body UserReservationRequestModel requestModel
    );
    /**
     * Marks the current user as not interested in the schedule item whose id goes into the path.
     * The request has no body, so the only user identity it sends is the Authorization token. It
     * pairs with userIsInterestedForSchedule below, which reverses the flag for the same
     * scheduleId. The return type is Call<Void>, so the outcome is read from the status code
     * alone; for example, Response.isSuccessful() is true for any 2xx answer.
     */
    @POST("api/ScheduleUsers/set-user-not-interested-for-schedule/{scheduleId}")
    Call<Void> userNotInterestedForSchedule(
            @Header("Authorization") String token,
            @Path("scheduleId") int scheduleId
    );

    /**
     * Clears the not-interested flag that the method above sets. The path begins with a slash, and
     * Retrofit resolves such a path against the host root of the base URL instead of appending it
     * to the base URL's own path. If the base URL carries a path segment, this request and the set
     * request therefore land under different prefixes. With a base URL at the host root the two
     * resolve alike; for scheduleId 42 this gives
     * .../api/ScheduleUsers/unset-user-not-interested-for-schedule/42.
     */
    @POST("/api/ScheduleUsers/unset-user-not-interested-for-schedule/{scheduleId}")
    Call<Void> userIsInterestedForSchedule(
            @Header("Authorization") String token,
            @Path("scheduleId") int scheduleId
    );

    @Multipart
    @POST("api/Files/upload-file/{isPublic}")
    Call<String> uploadFile(
            @Header("Authorization") String token,
            @Part MultipartBody.Part file,
            @Path("isPublic") boolean isPublic
    );
    /**
     * Fetches a stored file using the three values placed in the path. Unlike the upload, it sends
     * no Authorization header, so the request carries no user token. Retrofit percent-encodes each
     * path value, slashes included, so a fileName such as a/b.pdf stays one segment as a%2Fb.pdf,
     * and spaces in dateTime become %20. A null value for any of the three makes Retrofit throw
     * IllegalArgumentException while it builds the request.
     */
    @GET("api/Files/download-file/{fileName}/{dateTime}/{isPublic}")
    Call<String> downloadFile(
            @Path("fileName") String fileName,
            @Path("dateTime") String dateTime,
            @Path("isPublic") boolean isPublic
    );
    /**
     * Searches the documents of an event using the filters in EventDocumentSearchModel, which the
     * configured converter serialises as the request body. As with the unset-interest call, the
     * leading slash makes the path resolve from the host root of the base URL, not from any path
     * the base URL includes.
     */
    @POST("/api/EventDocuments/search")
    Call<EventDocumentsResponseModel> getEventDocuments(
            @Header("Authorization") String token,
            @Body EventDocumentSearchModel requestModel
    );
    /**
     * Posts the QRCodeRequestModel body to the event QR check endpoint and returns the server's
     * answer as QRCodeResponseModel. The method does no checking of its own, so an empty or
     * malformed request model is still sent. A non-2xx answer does not throw: Retrofit returns it
     * as a Response whose body() is null and whose errorBody() holds the payload, so callers must
     * test isSuccessful() before they read the result.
     */
    @POST("api/Events/check-event-qr-code")
    Call<QRCodeResponseModel> checkQRCode(
            @Header("Authorization") String token,
            @Body QRCodeRequestModel requestModel
    );
    // get questions for feedback
    @POST("api/Questions/get-questions-for-event-feedback")
    Call<GetQuestionsResponseModel> getQuestions(
            @Header("Authorization") String token,
            @Body GetQuestionsRequestModel requestModel
    );
    // add feedback
    @POST("api/Questions/add-question-answers")
    Call<Void> addAnswers(
            @Header("Authorization") String token,
            @Body QuestionAnswerRequestModel requestModel
    );
    // get sent and receieved messages for conversation with specific user
    @POST("api/Messages/get-conversation-messages")
    Call<ConversationResponseModel> getConversationWithUser(
            @Header("Authorization") String token,
            @Body ConversationWithUserRequestModel requestModel
    );
    // get last conversations
    @POST("api/Messages/get-last-conversations")
    Call<ConversationResponseModel> getLastConversations(
            @Header("Authorization") String token,
            @Body PageModel requestModel
    );
    // mark conversation as read
    @GET("/api/Messages/mark-conversation-as-read/{conversationId}")
    Call<Void> markConversationAsRead(
            @Header("Authorization") String token,
            @Path("conversationId") String conversationId
    );
    // get all deleted conversations
    @POST("api/Messages/get-last-deleted-conversations")
    Call<ConversationResponseModel> getDeletedConversations(
            @Header("Authorization") String token,
            @Body PageModel requestModel
    );

    // get deleted messages for conversation with specific user
    @POST("api/Messages/get-deleted-conversation-messages")
    Call<ConversationResponseModel> getDeletedConversationMessages(
            @Header("Authorization") String token,
            @Body ConversationWithUserRequestModel requestModel
    );
    // delete conversation
    @POST("api/Messages/delete-conversation-messages")
    Call<Void> deleteConversation(
            @Header("Authorization") String token,
            @Body ConversationIdModel requestModel
    );
    // undelete conversation
    @POST("api/Messages/undelete-conversation-messages")
    Call<Void> unDeleteConversation(
            @Header("Authorization") String token,
            @Body ConversationIdModel requestModel
    );
}

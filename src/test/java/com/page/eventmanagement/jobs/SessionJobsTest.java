/*
 * Tests the sign-in flows under Robolectric against the harness's stub backend: the launcher login
 * form, logging in as a user or as an admin, validation and wrong credentials, forgot password,
 * token refresh and push setup. Tests click views, follow started activities, and check the stored
 * tokens and flags through PreferenceManager, the backend's request log and its stored data. The
 * logIn and forgot helpers each start from a fresh login form.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;


import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.page.eventmanagement.Activities.CifAdminActiveEventsActivity;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.ForgotPasswordActivity;
import com.page.eventmanagement.Activities.LoginActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.R;
import com.page.eventmanagement.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


/** Issue 7: J1 start, J2 log in, J3 forgot password, J5 session refresh, J31 push. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppHarness {

    private static PreferenceManager prefs() {
        // Built on the application context, so it reads the same stored session values the
        // activities wrote.
        return new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the layout's error as a String, or null when none is set, so it can be compared with
     * assertEquals.
     */
    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) find(activity, layout)).getError();
        return error == null ? null : error.toString();
    }

    /** A fresh login form (the launcher), filled in and submitted. */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) find(login, R.id.edtEmail)).setText(email);
        ((EditText) find(login, R.id.edtPassword)).setText(password);
        find(login, R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void j1_startShowsTheFormWithoutSessionAndGoesHomeWithOne() {
        LoginActivity form = launch(LoginActivity.class, null);
        // With no session stored, the form starts no other activity.
        assertNull(shadowOf(form).getNextStartedActivity());
        // The visible login button text proves that the form itself is on screen.
        assertTrue(visibleTexts(form.getWindow().getDecorView()).contains(form.getString(R.string.login_button)));

        signIn("ana@example.com", "Ana12345!");
        // With a session, the same launcher forwards to the splash and then to the home.
        follow(follow(launch(LoginActivity.class, null), SplashScreenActivity.class), EventsBaseActivity.class);
    }

    @Test
    public void j2_userLogsInAndReachesHomeWithNotificationsAndCountries() {
        follow(follow(logIn("ana@example.com", "Ana12345!"), SplashScreenActivity.class), EventsBaseActivity.class);
        waitUntil("the countries", () -> !Constants.COUNTRIES.isEmpty());
        assertTrue(Constants.NOTIFICATIONS);
        // A successful login stores a Bearer token, a refresh token and a non-admin flag.
        assertTrue(prefs().getToken().startsWith("Bearer ") && prefs().getRefreshToken() != null);
        assertFalse(prefs().getIsCifAdmin());
    }

    @Test
    public void j2_countriesLoadWhenTheSplashIsStoppedBeforeTheAnswersCome() {
        signIn("ana@example.com", "Ana12345!");
        ActivityController<SplashScreenActivity> splash;
        // The server answers nothing until the splash is stopped, as it is once the home covers it.
        synchronized (backend.data()) {
            // The setup, pause and stop all run inside the synchronized block, so the splash is
            // already stopped by the time the answers arrive.
            splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop();
        }
        follow(splash.get(), EventsBaseActivity.class);
        waitUntil("the countries", () -> !Constants.COUNTRIES.isEmpty());
    }

    @Test
    public void j2_adminLogsInAndReachesAdminHome() {
        follow(follow(logIn("admin@example.com", "Admin12345!"), SplashScreenActivity.class), CifAdminActiveEventsActivity.class);
        assertTrue(prefs().getIsCifAdmin());
    }

    @Test
    public void j2_emptyFieldAndWrongPasswordStayOnTheForm() {
        LoginActivity empty = logIn("ana@example.com", "");
        // A single space as the error marks the empty field without a message.
        assertEquals(" ", error(empty, R.id.lytPassword));

        LoginActivity wrong = logIn("ana@example.com", "Wrong12345!");
        waitUntil("the login error", () -> error(wrong, R.id.lytPassword) != null);
        assertEquals(wrong.getString(R.string.login_failed), error(wrong, R.id.lytPassword));
        // Only the wrong-password attempt reaches the server; the empty password is rejected
        // before any request.
        assertEquals(1, backend.requests.size());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // A failed login must leave no token stored.
        assertNull(prefs().getToken());
    }

    /** From a fresh login form: forgot password, the email typed and submitted. */
    private ForgotPasswordActivity forgot(String email) {
        LoginActivity login = launch(LoginActivity.class, null);
        find(login, R.id.txtForgotPassword).performClick();
        ForgotPasswordActivity screen = follow(login, ForgotPasswordActivity.class);
        ((EditText) find(screen, R.id.edtEmail)).setText(email);
        find(screen, R.id.btnResetPassword).performClick();
        return screen;
    }

    @Test
    public void j3_knownEmailRequestsAResetAndCloses() {
        ForgotPasswordActivity screen = forgot("marko@example.com");
        waitUntil("the screen to close", screen::isFinishing);
        // The backend records each reset request, and exactly one is expected for the known email.
        assertEquals("[marko@example.com]", backend.data().resetRequests.toString());
    }

    @Test
    public void j3_malformedAndUnknownEmail() {
        ForgotPasswordActivity malformed = forgot("marko@example");
        // The malformed address is rejected locally with the single-space error.
        assertEquals(" ", error(malformed, R.id.lytEmail));

        ForgotPasswordActivity unknown = forgot("nobody@example.com");
        String message = unknown.getString(R.string.there_are_no_users_registered_with_this_email);
        waitUntil("the snackbar", () -> visibleTexts(unknown.getWindow().getDecorView()).contains(message));
        // Only the unknown email reaches the server, so exactly one request is logged.
        assertEquals(1, backend.requests.size());
        assertFalse(unknown.isFinishing() || malformed.isFinishing());
        assertTrue(backend.data().resetRequests.isEmpty());
    }

    @Test
    public void j5_expiredTokenIsRefreshedAndTheAppRestartsAtTheSplashScreen() {
        signIn("ana@example.com", "Ana12345!");
        String token = prefs().getToken(), refreshToken = prefs().getRefreshToken();
        // A lifetime of zero makes the token expire at once, so the splash's first call triggers a
        // refresh. The lifetime is set back afterwards so that the restarted app keeps a valid
        // session.
        backend.setTokenLifetimeSeconds(0);
        launch(SplashScreenActivity.class, null);
        waitUntil("a refresh", () -> backend.requests.contains("POST /api/Account/refresh-token"));
        backend.setTokenLifetimeSeconds(3600);

        // A one-element array lets the lambda hand the started intent back out.
        Intent[] next = new Intent[1];
        Application app = RuntimeEnvironment.getApplication();
        // The restart is started from the application, not from an activity, so the application's
        // shadow is polled.
        waitUntil("the splash screen again", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SplashScreenActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotEquals(token, prefs().getToken());
        assertNotEquals(refreshToken, prefs().getRefreshToken());
        // Launching the splash with that intent reaches the home on the new tokens.
        follow(launch(SplashScreenActivity.class, next[0]), EventsBaseActivity.class);
    }

    @Test
    public void j31_topicsAreSubscribedAndTheServiceTakesPushes() {
        // Firebase queues topic operations in the application's preferences until its
        // (unreachable) server confirms them.
        SharedPreferences queue = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0);
        // No sign-in comes first, so the subscription is made without a session.
        waitUntil("the deals topic", () -> queue.getString("topic_operation_queue", "").contains("S!/topics/deals,"));

        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The manifest must route the package's MESSAGING_EVENT intents to
        // MyFirebaseMessagingService.
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
        service.onNewToken("new-device-token");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "Deal").build());
        // After a new token and one data message, exactly one entry is logged under that tag.
        assertEquals(1, ShadowLog.getLogsForTag("hsudf").size());
    }
}

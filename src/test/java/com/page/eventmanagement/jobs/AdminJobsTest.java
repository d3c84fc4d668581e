/*
 * Drives the CIF administrator's screens under Robolectric against the stub backend that
 * AppHarness starts. Each test signs in the seeded admin, lets the splash screen route to the
 * active-events list, and then clicks, types and scrolls as a user would. It waits on the main
 * looper for the app's replies. Helpers read list rows by position and feed QR results back as the
 * scanner activity would. Assertions check both the screens and the backend's stored data.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.page.eventmanagement.Activities.CifAdminActiveEventsActivity;
import com.page.eventmanagement.Activities.CifAdminAttendeesActivity;
import com.page.eventmanagement.Activities.LoginActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Helpers.CaptureActivityPortrait;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Issue 14: J29 and J30 (and J4) as the seeded CIF administrator runs them. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest extends AppHarness {

    /**
     * Signs in before the splash starts so that the splash goes straight to the admin home. It
     * then waits for the first page of 10 events. The seed holds one more event, which the waits
     * for 11 after a scroll fetch.
     */
    private CifAdminActiveEventsActivity home() {
        signIn("admin@example.com", "Admin12345!");
        CifAdminActiveEventsActivity home = follow(launch(SplashScreenActivity.class, null), CifAdminActiveEventsActivity.class);
        waitUntil("the first page of events", () -> count(home) == 10);
        return home;
    }

    /**
     * Returns -1 until the adapter is set, so a wait for 0 rows cannot pass before the first reply
     * arrives.
     */
    private static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolling to the position makes the RecyclerView lay out that row. The looper is idled so
     * the layout runs before findViewByPosition, which returns null for rows not laid out.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Walks the rows in order and clicks the first whose name matches. It returns the attendees
     * screen started by that click, and fails if no loaded row matches.
     */
    private static CifAdminAttendeesActivity open(CifAdminActiveEventsActivity home, String event) {
        for (int i = 0; i < count(home); i++) {
            View row = row(home, i);
            if (text(row, R.id.txtEventName).equals(event)) {
                row.findViewById(R.id.lytLinear).performClick();
                return follow(home, CifAdminAttendeesActivity.class);
            }
        }
        throw new AssertionError("no row " + event);
    }

    /**
     * Looks for the resolved string among the visible texts of the activity's window, polling
     * until it appears.
     */
    private static void waitForText(Activity activity, int string) {
        String text = activity.getString(string);
        waitUntil(text, () -> visibleTexts(activity.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void adminHomeListsPagesSearchesAndOpensAnEventInItsTheme() {
        CifAdminActiveEventsActivity home = home();
        RecyclerView list = find(home, R.id.recyclerView);
        // One long scroll reaches the end of the 10 rows, which asks for the second page and
        // brings the count to 11.
        list.scrollBy(0, 5000);
        waitUntil("the second page", () -> count(home) == 11);
        list.scrollBy(0, 5000);
        // Scrolling again after the last page starts no request, so the progress bar stays hidden.
        assertEquals("no page after the last", View.GONE, find(home, R.id.progressBar).getVisibility());

        find(home, R.id.btnSearch).performClick();
        ((EditText) find(home, R.id.edtEventName)).setText("expo");
        ((TextView) find(home, R.id.autoCompleteEventTopic)).setText("Fair");
        // The name "expo" and the topic "Fair" together narrow the results to the single Agro Expo
        // event.
        find(home, R.id.btnSubmitSearch).performClick();
        waitUntil("the search result", () -> count(home) == 1 && "Agro Expo".equals(text(row(home, 0), R.id.txtEventName)));

        CifAdminAttendeesActivity attendees = open(home, "Agro Expo");
        assertEquals("Agro Expo", ((TextView) find(attendees, R.id.txtEventName)).getText().toString());
        // The event's id travels to the attendees screen as the "eventId" extra, 6 for Agro Expo.
        assertEquals(6, attendees.getIntent().getIntExtra("eventId", 0));
        // theme 6 is style "five": a black colorPrimary behind the header
        assertEquals(Color.BLACK, ((ColorDrawable) find(attendees, R.id.lytHeader).getBackground()).getColor());
    }

    @Test
    public void adminSearchWithoutMatchShowsEmptyImageAndResetBringsEventsBack() {
        CifAdminActiveEventsActivity home = home();
        find(home, R.id.btnSearch).performClick();
        ((EditText) find(home, R.id.edtEventName)).setText("no such event");
        find(home, R.id.btnSubmitSearch).performClick();
        // The empty image is shown when a search returns no rows.
        ImageView empty = find(home, R.id.imgEmpty);
        waitUntil("the empty image", () -> count(home) == 0 && empty.getVisibility() == View.VISIBLE);

        // Reset hides the empty image at once, before any reply comes. It then reloads the first
        // page of 10.
        find(home, R.id.btnResetSearch).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        waitUntil("all events again", () -> count(home) == 10);
    }

    @Test
    public void adminSearchWithClearedFieldsShowsAllEventsAndNoEmptyImage() throws InterruptedException {
        CifAdminActiveEventsActivity home = home();
        EditText name = find(home, R.id.edtEventName);
        TextView topic = find(home, R.id.autoCompleteEventTopic);
        ImageView empty = find(home, R.id.imgEmpty);
        find(home, R.id.btnSearch).performClick();
        // A search with no match first puts the screen into its empty state.
        name.setText("no such event");
        topic.setText("Fair");
        find(home, R.id.btnSubmitSearch).performClick();
        waitUntil("the empty image", () -> count(home) == 0 && empty.getVisibility() == View.VISIBLE);

        Thread.sleep(1000); // the submit button takes one tap a second
        find(home, R.id.btnSearch).performClick();
        // Clearing both fields and submitting is checked to bring back the full first page and to
        // hide the empty image.
        name.setText("");
        topic.setText("");
        find(home, R.id.btnSubmitSearch).performClick();
        waitUntil("all events again", () -> count(home) == 10);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A page lost to a dead network hides the bar, and the next scroll asks for that page again. */
    private void failedPageIsLoadedByTheNextScroll(Activity screen) {
        RecyclerView list = find(screen, R.id.recyclerView);
        // While this flag is set, the stub backend drops connections, so the page request fails.
        backend.dropConnections = true;
        list.scrollBy(0, 5000);
        waitUntil("the bar hidden", () -> find(screen, R.id.progressBar).getVisibility() == View.GONE);
        backend.dropConnections = false;
        // Scrolling back up and down again gives the list a fresh scroll to the end, which must
        // ask for the lost page once more.
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        waitUntil("the second page", () -> count(screen) == 11);
    }

    @Test
    public void adminPageLostToTheNetworkIsLoadedByTheNextScroll() {
        CifAdminActiveEventsActivity home = home();
        failedPageIsLoadedByTheNextScroll(home);
        // The attendees screen repeats the same lost-page check with its own list, once its first
        // 10 attendees have loaded.
        CifAdminAttendeesActivity attendees = open(home, "Belgrade Business Forum");
        waitUntil("the first page of attendees", () -> count(attendees) == 10);
        failedPageIsLoadedByTheNextScroll(attendees);
    }

    @Test
    public void destroyedAdminScreensNoLongerFollowTheAppToTheBackground() throws ReflectiveOperationException {
        signIn("admin@example.com", "Admin12345!");
        // Both screens are built directly rather than through the splash, so each subscribes to
        // the process lifecycle independently.
        ActivityController<CifAdminActiveEventsActivity> home = Robolectric.buildActivity(CifAdminActiveEventsActivity.class).setup();
        ActivityController<CifAdminAttendeesActivity> attendees = Robolectric.buildActivity(CifAdminAttendeesActivity.class, new Intent().putExtra("eventId", 1)).setup();
        waitUntil("both lists", () -> count(home.get()) == 10 && count(attendees.get()) == 10);
        home.pause().stop().destroy();
        attendees.pause().stop().destroy();
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, so the test can push process
        // events by hand.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Resume first, so that the following pause is a move of the app into the background.
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // A destroyed screen that still observed the process would have set its inBackground flag
        // on that pause.
        assertFalse(inBackground(home.get()) || inBackground(attendees.get()));
    }

    /**
     * getDeclaredField looks only at the screen's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static boolean inBackground(Activity screen) throws ReflectiveOperationException {
        Field field = screen.getClass().getDeclaredField("inBackground");
        field.setAccessible(true);
        return field.getBoolean(screen);
    }

    @Test
    public void adminLogsOutFromMoreOptions() {
        CifAdminActiveEventsActivity home = home();
        find(home, R.id.btnMoreOptions).performClick();
        find(home, R.id.btnLogOut).performClick();
        // The log-out button opens a confirmation dialog, and only its yes button signs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        LoginActivity login = follow(home, LoginActivity.class);
        // After log-out the stored token is gone and the login form is shown.
        assertNull(new PreferenceManager(login).getToken());
        assertEquals(View.VISIBLE, find(login, R.id.edtEmail).getVisibility());
    }

    @Test
    public void attendeesSortedByPresenceCountedPagedAndSearched() {
        CifAdminAttendeesActivity attendees = open(home(), "Belgrade Business Forum");
        waitUntil("the first page of attendees", () -> count(attendees) == 10);
        TextView total = find(attendees, R.id.txtRight);
        // The total comes from the server's count of 11, while only the first 10 rows are loaded.
        assertEquals("11 attendees", total.getText().toString());
        // Rows follow the order the test name calls presence order. Row 0 and row 8 are checked by
        // name.
        assertEquals("Ana Petrović", text(row(attendees, 0), R.id.txtName));
        assertEquals("Luka Nikolić", text(row(attendees, 8), R.id.txtName));
        ((RecyclerView) find(attendees, R.id.recyclerView)).scrollBy(0, 5000);
        waitUntil("the second page", () -> count(attendees) == 11);

        find(attendees, R.id.btnSearch).performClick();
        ((EditText) find(attendees, R.id.edtAttendeeName)).setText("mar");
        // Ticking the scanned box narrows "mar" down to the one attendee already present. The
        // total then reads in the singular, "1 attendee".
        find(attendees, R.id.checkBoxScanned).performClick();
        find(attendees, R.id.btnSubmit).performClick();
        waitUntil("one scanned Mar..", () -> count(attendees) == 1 && "1 attendee".equals(total.getText().toString()));
        assertEquals("Marko Jovanović", text(row(attendees, 0), R.id.txtName));
    }

    @Test
    public void qrCheckInMarksAttendeePresentAndRejectsRepeatedForeignAndInvalidCodes() {
        CifAdminAttendeesActivity attendees = open(home(), "Belgrade Business Forum");
        waitUntil("the attendees", () -> count(attendees) == 10);
        // The code carries the event id and the user id. Event 1 with u1 is a valid attendee.
        scan(attendees, "{\"pkEventId\":1,\"id\":\"u1\"}");
        waitForText(attendees, R.string.qr_code_successfully_scanned);
        // The check-in is verified in the backend's stored data as well as on screen.
        assertTrue(backend.data().attendees.stream().anyMatch(a -> a.fkEventId == 1 && a.fkUserId.equals("u1") && a.isPresent));
        ImageView qr = row(attendees, 0).findViewById(R.id.imgQRCode);
        // A present attendee's QR icon is tinted green with MULTIPLY. The test takes row 0 to be
        // u1's row.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(attendees, R.color.green), PorterDuff.Mode.MULTIPLY), qr.getColorFilter());

        // The same code a second time is rejected as already scanned.
        scan(attendees, "{\"pkEventId\":1,\"id\":\"u1\"}");
        waitForText(attendees, R.string.qr_code_already_scanned);
        // A code for event 2 is rejected on event 1's screen.
        scan(attendees, "{\"pkEventId\":2,\"id\":\"u4\"}");
        waitForText(attendees, R.string.qr_code_not_valid_for_this_event);
        // The user u3 on event 1 is rejected as not valid.
        scan(attendees, "{\"pkEventId\":1,\"id\":\"u3\"}");
        waitForText(attendees, R.string.qr_code_not_valid);
    }

    /** The scan button, then what zxing's CaptureActivity hands back when it has read this code. */
    private static void scan(Activity activity, String contents) {
        find(activity, R.id.btnQRCode).performClick();
        // The click starts the capture activity for a result through IntentIntegrator. The test
        // checks that the intent targets CaptureActivityPortrait with IntentIntegrator's request
        // code.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Delivers RESULT_OK with the contents under Intents.Scan.RESULT, the key from which
        // IntentIntegrator.parseActivityResult reads the scanned text.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
    }
}

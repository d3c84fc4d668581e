/*
 * Robolectric tests of the signed-in user's home screen, EventsBaseActivity, against the stubbed
 * backend. The home holds two fragments tagged "1" for active events and "2" for future events.
 * The page, count, list and names helpers read each page's count label and its attached list rows.
 * state reads a TopSheetBehavior's state for the search, notification and more-options sheets; the
 * tests expect 3 after a sheet is opened and 4 after a search is submitted or the user touches
 * outside. Tests scroll NestedScrollViews to page lists, filter through the search sheet, open
 * notifications, and emit process lifecycle events by hand to simulate the app leaving and
 * returning. backend.dropConnections makes requests fail partway through.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.FeedbackActivity;
import com.page.eventmanagement.Activities.LoginActivity;
import com.page.eventmanagement.Activities.MessageCenterActivity;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Issue 8: the user's home (J4, J6-J10, J31's second half). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppHarness {

    /** Ana from the app's start to her home, once the active list has answered. */
    private EventsBaseActivity home(String count) {
        // The harness's sign-in lets the app start at LoginActivity and pass through
        // SplashScreenActivity to the home. The wait on page "1"'s count label (for example "11
        // events") means the first active-events response has been shown.
        signIn("ana@example.com", "Ana12345!");
        EventsBaseActivity home = follow(follow(launch(LoginActivity.class, null), SplashScreenActivity.class), EventsBaseActivity.class);
        waitUntil("the active events", () -> count(home, "1").equals(count));
        return home;
    }

    /** Page "1" (active events) or "2" (future events). */
    private static View page(EventsBaseActivity home, String page) {
        // Each page is found by its fragment tag, which is the page string itself.
        return home.getSupportFragmentManager().findFragmentByTag(page).getView();
    }

    private static String count(EventsBaseActivity home, String page) {
        return ((TextView) page(home, page).findViewById(R.id.txtRight)).getText().toString();
    }

    private static RecyclerView list(EventsBaseActivity home, String page) {
        // Page "1" uses the active-events list id; any other page string gets the not-started list
        // id.
        return page(home, page).findViewById("1".equals(page) ? R.id.recycleViewActiveEvents : R.id.recycleViewNotStartedEvents);
    }

    private static int state(EventsBaseActivity home, int sheet) {
        return TopSheetBehavior.from(home.findViewById(sheet)).getState();
    }

    @Test
    public void activeEventsLoadTheNextPageAtTheBottomUntilTheLast() {
        EventsBaseActivity home = home("11 events");
        RecyclerView list = list(home, "1");
        // The first page holds 10 of the 11 active events; the 11th arrives only after scrolling
        // to the bottom.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Startup Pitch Night", ((TextView) list.getChildAt(0).findViewById(R.id.txtEventName)).getText().toString());
        // The regex reorders ISO year-month-day text into day.month.year with a trailing dot, the
        // form the rows show, for an event that started four days ago.
        assertTrue(visibleTexts(list).contains(LocalDate.now().minusDays(4).toString().replaceAll("(\\d+)-(\\d+)-(\\d+)", "$3.$2.$1.")));
        NestedScrollView scroll = page(home, "1").findViewById(R.id.nestedScrollView);
        // Scrolling to the content's full height reaches the bottom, which is what asks for the
        // next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 11);
        // img is the empty-list image, which stays gone while the list has rows.
        assertEquals(View.GONE, page(home, "1").findViewById(R.id.img).getVisibility());
        // The last page is in: the bottom asks for no more.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals(View.GONE, page(home, "1").findViewById(R.id.loadingProgressBar).getVisibility());
    }

    @Test
    public void aPageLostToTheNetworkHidesItsSpinnerAndTheNextScrollAsksAgain() {
        EventsBaseActivity home = home("11 events");
        NestedScrollView scroll = page(home, "1").findViewById(R.id.nestedScrollView);
        View bar = page(home, "1").findViewById(R.id.loadingProgressBar);
        // The page-2 request fails; its spinner must still be hidden rather than left spinning.
        backend.dropConnections = true;
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil("the failed page", () -> bar.getVisibility() == View.GONE);
        backend.dropConnections = false;
        // Scrolling away and back after the failure must ask for page 2 again, this time with the
        // connection restored.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil("page 2", () -> list(home, "1").getAdapter().getItemCount() == 11);
    }

    @Test
    public void aFirstLoadLostToTheNetworkHidesBothListsSpinners() {
        signIn("ana@example.com", "Ana12345!");
        backend.dropConnections = true;
        // The home is launched directly, without the splash, so both pages' first loads hit the
        // dropped connection; each page has its own spinner id.
        EventsBaseActivity home = launch(EventsBaseActivity.class, null);
        waitUntil("both spinners hidden", () -> page(home, "1").findViewById(R.id.mainProgressBar).getVisibility() == View.GONE
                && page(home, "2").findViewById(R.id.mainProgressbar).getVisibility() == View.GONE);
    }

    @Test
    public void aClosedHomeNoLongerReactsWhenTheAppLeaves() {
        signIn("ana@example.com", "Ana12345!");
        // buildActivity keeps the controller, so the test can drive the home's lifecycle step by
        // step.
        ActivityController<EventsBaseActivity> controller = Robolectric.buildActivity(EventsBaseActivity.class).setup();
        waitUntil("the active events", () -> count(controller.get(), "1").equals("11 events"));
        controller.pause().stop().destroy();
        int requests = backend.requests.size();
        // Casting to LifecycleRegistry lets the test emit process ON_RESUME and ON_PAUSE by hand
        // after the home is destroyed.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        long end = System.currentTimeMillis() + 1000;
        // One second of wall-clock time gives any late reaction a chance to run; an unchanged
        // request count means the destroyed home sent nothing.
        waitUntil("a second", () -> System.currentTimeMillis() > end);
        assertEquals(requests, backend.requests.size());
    }

    @Test
    public void noActiveEventsShowTheEmptyImage() {
        // Removes u1's attendance of events with ids up to 11, which leaves the active list empty.
        backend.data().attendees.removeIf(a -> "u1".equals(a.fkUserId) && a.fkEventId <= 11);
        EventsBaseActivity home = home("0 events");
        assertEquals(View.VISIBLE, page(home, "1").findViewById(R.id.img).getVisibility());
        assertEquals(0, list(home, "1").getAdapter().getItemCount());
    }

    @Test
    public void bottomNavigationShowsTheFutureEvents() {
        EventsBaseActivity home = home("11 events");
        ((BottomNavigationView) find(home, R.id.bottomNavView)).setSelectedItemId(R.id.navFutureEvents);
        waitUntil("the future page", () -> page(home, "2").isShown() && !page(home, "1").isShown());
        assertEquals("2 events", count(home, "2"));
        // names reads only attached rows, which here are both future events.
        assertEquals(List.of("Western Balkans Summit", "Food Fair"), names(list(home, "2")));
    }

    @Test
    public void aReturnFromTheBackgroundShowsTheActivePageThatTheSearchThenFilters() {
        signIn("ana@example.com", "Ana12345!");
        ActivityController<EventsBaseActivity> controller = Robolectric.buildActivity(EventsBaseActivity.class).setup();
        EventsBaseActivity home = controller.get();
        waitUntil("the active events", () -> count(home, "1").equals("11 events"));
        BottomNavigationView nav = find(home, R.id.bottomNavView);
        nav.setSelectedItemId(R.id.navFutureEvents);
        waitUntil("the future events", () -> count(home, "2").equals("2 events"));
        // Between stop and restart, the process is sent ON_RESUME then ON_PAUSE. The test expects
        // the home to switch back to the active page and its navigation item.
        controller.pause().stop();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        controller.restart().resume();
        waitUntil("the active page", () -> page(home, "1").isShown() && !page(home, "2").isShown());
        assertEquals(R.id.navActiveEvents, nav.getSelectedItemId());
    }

    @Test
    public void aHomeRecreatedOnTheFuturePageShowsOnlyItsRestoredPagesAndSearchesTheShownOne() {
        signIn("ana@example.com", "Ana12345!");
        ActivityController<EventsBaseActivity> controller = Robolectric.buildActivity(EventsBaseActivity.class).setup();
        waitUntil("the active events", () -> count(controller.get(), "1").equals("11 events"));
        ((BottomNavigationView) find(controller.get(), R.id.bottomNavView)).setSelectedItemId(R.id.navFutureEvents);
        waitUntil("the future events", () -> count(controller.get(), "2").equals("2 events"));
        controller.recreate();
        EventsBaseActivity home = controller.get();
        // Exactly two fragments after recreate means the restored pages were not added a second
        // time.
        assertEquals(2, home.getSupportFragmentManager().getFragments().size());
        waitUntil("the future page", () -> page(home, "2").isShown() && !page(home, "1").isShown());
        find(home, R.id.btnSearch).performClick();
        // The from-date field shows because the future page is the one shown; on the active page
        // it stays gone.
        assertEquals(View.VISIBLE, find(home, R.id.edtFrom).getVisibility());
        ((TextView) find(home, R.id.edtEventName)).setText("food");
        find(home, R.id.btnSubmitSearch).performClick();
        waitUntil("the name filter", () -> count(home, "2").equals("1 event"));
    }

    @Test
    public void searchByNameAndTopicFiltersTheActiveEventsAndResetClearsIt() {
        EventsBaseActivity home = home("11 events");
        find(home, R.id.btnSearch).performClick();
        // State 3 is the open search sheet, and 4, checked after submit, is the closed one.
        assertEquals(3, state(home, R.id.search_top_sheet));
        assertEquals(View.GONE, find(home, R.id.edtFrom).getVisibility());
        ((TextView) find(home, R.id.edtEventName)).setText("forum");
        find(home, R.id.btnSubmitSearch).performClick();
        waitUntil("the name filter", () -> count(home, "1").equals("1 event"));
        assertEquals(List.of("Belgrade Business Forum"), names(list(home, "1")));
        assertEquals(4, state(home, R.id.search_top_sheet));

        find(home, R.id.btnSearch).performClick();
        ((TextView) find(home, R.id.edtEventName)).setText("");
        TextView topic = find(home, R.id.autoCompleteEventTopic);
        topic.setText("Fair");
        find(home, R.id.btnSubmitSearch).performClick();
        waitUntil("the topic filter", () -> count(home, "1").equals("2 events"));
        assertEquals(List.of("Agro Expo", "Regional Trade Fair"), names(list(home, "1")));

        find(home, R.id.btnSearch).performClick();
        find(home, R.id.btnResetSearch).performClick();
        waitUntil("the reset", () -> count(home, "1").equals("11 events"));
        // Reset brings back all 11 events and also empties the topic field.
        assertEquals("", topic.getText().toString());
    }

    @Test
    public void futureSearchTakesDatesFromThePickerAndATouchOutsideClosesIt() {
        EventsBaseActivity home = home("11 events");
        ((BottomNavigationView) find(home, R.id.bottomNavView)).setSelectedItemId(R.id.navFutureEvents);
        waitUntil("the future events", () -> count(home, "2").equals("2 events"));
        find(home, R.id.btnSearch).performClick();
        View from = find(home, R.id.edtFrom);
        assertEquals(View.VISIBLE, from.getVisibility());
        from.performClick();
        // DatePickerDialog months are zero-based, hence the minus one. The field shows a two-digit
        // day and month with a trailing dot, for example day 5 of month 3 as "05.03.".
        LocalDate day = LocalDate.now().plusDays(8);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        String shown = String.format("%02d.%02d.%d.", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
        waitUntil("the picked date", () -> ((TextView) from).getText().toString().equals(shown));
        find(home, R.id.btnSubmitSearch).performClick();
        // From a date eight days ahead, only Food Fair remains of the two future events.
        waitUntil("the date filter", () -> count(home, "2").equals("1 event"));
        assertEquals(List.of("Food Fair"), names(list(home, "2")));

        find(home, R.id.btnSearch).performClick();
        waitUntil("the open sheet", () -> home.findViewById(R.id.search_top_sheet).isShown());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at window point (160, 460) is expected to count as a touch outside
        // the open sheet and close it.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 460, 0));
        assertEquals(4, state(home, R.id.search_top_sheet));
    }

    @Test
    public void aMessageNotificationIsMarkedReadAndOpensTheMessageCenter() {
        EventsBaseActivity home = home("11 events");
        waitUntil("the badge", () -> home.findViewById(R.id.txtNotificationsNumber).getVisibility() == View.VISIBLE);
        RecyclerView rows = openNotifications(home);
        // Two rows are shown: row 0 is the feedback reminder and row 1 the message notification.
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(1);
        assertEquals(home.getString(R.string.you_have_new_messages), ((TextView) row.findViewById(R.id.txtNotificationMessages)).getText().toString());
        row.findViewById(R.id.lyt).performClick();
        follow(home, MessageCenterActivity.class);
        // The stub's first notification is the message one, although it is shown as row 1.
        assertTrue(backend.data().notifications.get(0).isRead);
    }

    @Test
    public void aFeedbackReminderIsMarkedReadAndOpensTheEventsFeedback() {
        EventsBaseActivity home = home("11 events");
        View row = openNotifications(home).getChildAt(0);
        assertEquals(home.getString(R.string.from_event) + " Annual Chamber Assembly", ((TextView) row.findViewById(R.id.txtDescription)).getText().toString());
        row.findViewById(R.id.btnGo).performClick();
        FeedbackActivity feedback = follow(follow(home, ScheduleActivity.class), FeedbackActivity.class);
        assertEquals(14, feedback.getIntent().getIntExtra("eventId", 0));
        assertEquals(5, feedback.getIntent().getIntExtra("themeID", 0));
        // The stub's second notification is the reminder for event 14.
        assertTrue(backend.data().notifications.get(1).isRead);
    }

    @Test
    public void noNotificationsHideTheBadgeAndShowThePlaceholder() {
        // With every notification already read, the badge must be hidden and the placeholder shown
        // instead of the list.
        backend.data().notifications.forEach(n -> n.isRead = true);
        EventsBaseActivity home = home("11 events");
        find(home, R.id.btnNotification).performClick();
        waitUntil("the placeholder", () -> home.findViewById(R.id.noNewNotificationsLyt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerViewNotifications).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txtNotificationsNumber).getVisibility());
    }

    @Test
    public void aNotificationTapLostToTheNetworkHidesTheLoadingDialog() {
        EventsBaseActivity home = home("11 events");
        View row = openNotifications(home).getChildAt(1);
        backend.dropConnections = true;
        // The row and its button, tapped one after the other, each show the dialog.
        row.findViewById(R.id.lyt).performClick();
        // LoadingHelper.dialog is replaced by the second tap, so the first dialog is kept here to
        // check that both end up hidden.
        Dialog first = LoadingHelper.dialog;
        row.findViewById(R.id.btnGo).performClick();
        assertTrue(LoadingHelper.dialog.isShowing());
        waitUntil("the dialogs hidden", () -> !LoadingHelper.dialog.isShowing() && !first.isShowing());
        // Both taps failed, so no activity may have been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void setLanguageSwitchesTheStringsTheHomeLoads() {
        EventsBaseActivity home = home("11 events");
        String cancel = home.getString(android.R.string.cancel);
        // After setLanguage("sr"), even a platform string resolves differently, which shows the
        // home's resources switched locale.
        home.setLanguage("sr");
        assertNotEquals(cancel, home.getString(android.R.string.cancel));
    }

    private RecyclerView openNotifications(EventsBaseActivity home) {
        find(home, R.id.btnNotification).performClick();
        // The sheet must reach state 3, open, before its rows are read.
        waitUntil("the notification sheet", () -> state(home, R.id.notificationtopsheet) == 3);
        RecyclerView rows = find(home, R.id.recyclerViewNotifications);
        // The caller gets the list only once both notification rows are attached, so getChildAt(0)
        // and getChildAt(1) exist.
        waitUntil("the notification rows", () -> rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void aRowOpensTheScheduleInTheEventsTheme() {
        EventsBaseActivity home = home("11 events");
        list(home, "1").getChildAt(0).findViewById(R.id.lytLinear).performClick();
        ScheduleActivity schedule = follow(home, ScheduleActivity.class);
        Intent intent = schedule.getIntent();
        assertEquals("Startup Pitch Night", intent.getStringExtra("EventName"));
        assertEquals(11, intent.getIntExtra("eventId", 0));
        // Event 11 carries theme 2, and the schedule must resolve colorPrimary to that theme's
        // colour.
        assertEquals(2, intent.getIntExtra("themeID", 0));
        assertTrue(intent.getBooleanExtra("isActive", false));
        assertTrue(intent.getStringExtra("StartDate").startsWith(LocalDate.now().minusDays(4).toString()));
        TypedValue primary = new TypedValue();
        schedule.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFFC1181E, primary.data);
    }

    @Test
    public void logOutAfterConfirmShowsTheLoginFormWithTheSessionCleared() {
        EventsBaseActivity home = home("11 events");
        find(home, R.id.btnMoreOptions).performClick();
        assertEquals(3, state(home, R.id.more_options_top_sheet));
        find(home, R.id.btnLogOut).performClick();
        // Log out asks for confirmation first; btnYes in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        LoginActivity login = follow(home, LoginActivity.class);
        assertTrue(login.findViewById(R.id.edtEmail).isShown());
        // The locally stored token must be cleared.
        assertNull(new PreferenceManager(RuntimeEnvironment.getApplication()).getToken());
        // The key appears only once the unregister request is handled; its value must then be
        // null.
        waitUntil("the token unregistered", () -> backend.data().firebaseTokens.containsKey("u1"));
        assertNull(backend.data().firebaseTokens.get("u1"));
        // Login must stay on its form and not start any further activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theHomeSubscribesToTheTopicsOfFinishedEvents() {
        home("11 events");
        // Topic subscriptions are read from the queue string the messaging library keeps in these
        // shared preferences, which must mention both finished events 14 and 15.
        waitUntil("the topics of events 14 and 15", () -> {
            String queue = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0)
                    .getString("topic_operation_queue", "");
            return queue.contains("S!event_14") && queue.contains("S!event_15");
        });
    }

    private static List<String> names(RecyclerView list) {
        // Only attached child views are read, so rows not laid out are left out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtEventName)).getText().toString());
        return names;
    }
}

/*
 * Exercises the event screen's sessions and what opens from them: days in the calendar, paging on
 * scroll, and swiping a card to mark a session not interesting. It also covers a session's own
 * page with its documents and meetings dialog, the banner sliders, and the floating menu with the
 * back button. Screens are reached either through openFromHome, which signs in and walks splash,
 * home and the event's row, or through open, which launches ScheduleActivity directly with the
 * extras intent() copies from the stub backend's data. Helpers poll views with waitUntil, count
 * recorded schedule requests, and synthesize touch streams while idling the main looper so
 * animations and reloads run. The process lifecycle is shared by all tests.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.FeedbackActivity;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Activities.SingleSessionActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Dialogs.UserReservationsDialog;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubbackend.Data;

/** Issue 9, J11-J14: an event's sessions by day, interest, a session's page and meetings, banners. */
@RunWith(RobolectricTestRunner.class)
public class EventSessionsJobsTest extends AppHarness {

    /** From the app's start as Ana: splash, the home's active events, a tap on event 1's row. */
    private ScheduleActivity openFromHome() {
        signIn("ana@example.com", "Ana12345!");
        EventsBaseActivity home = follow(launch(SplashScreenActivity.class, null), EventsBaseActivity.class);
        RecyclerView events = find(home, R.id.recycleViewActiveEvents);
        // The event rows are bound only after the events answer arrives, so the loop below waits
        // for at least one child.
        waitUntil("the events", () -> events.getChildCount() > 0);
        for (int i = 0; i < events.getChildCount(); i++)
            if (visibleTexts(events.getChildAt(i)).contains("Belgrade Business Forum")) events.getChildAt(i).findViewById(R.id.lytLinear).performClick();
        return follow(home, ScheduleActivity.class);
    }

    /** The extras EventsAdapter gives an event's row. */
    private Intent intent(int eventId, boolean active) {
        // Copying the extras from the stub's own event record keeps the launched screen consistent
        // with what the backend will answer.
        Data.Event e = backend.data().event(eventId);
        return new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("EventName", e.name).putExtra("StartDate", e.startDate).putExtra("EndDate", e.endDate)
                .putExtra("eventId", eventId).putExtra("themeID", e.fkThemeId).putExtra("isActive", active);
    }

    private ScheduleActivity open(int eventId, boolean active) {
        return launch(ScheduleActivity.class, intent(eventId, active));
    }

    private static RecyclerView sessions(Activity schedule, int count) {
        RecyclerView list = find(schedule, R.id.recycleViewSchedules);
        // Both the adapter's count and the attached children must equal count, so the rows are
        // bound and laid out before texts are read. A count of 0 waits for an empty list.
        waitUntil(count + " sessions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        // A row's first visible text is its session name; the other texts follow it.
        return IntStream.range(0, list.getChildCount()).mapToObj(i -> visibleTexts(list.getChildAt(i)).get(0)).collect(Collectors.toList());
    }

    private static String count(Activity schedule) {
        return ((TextView) find(schedule, R.id.txtRight)).getText().toString();
    }

    private static View day(Activity schedule, int dayOfMonth) {
        ViewGroup calendar = find(schedule, R.id.horizontalCalendarView);
        for (int i = 0; i < calendar.getChildCount(); i++)
            if (visibleTexts(calendar.getChildAt(i)).get(0).equals(String.valueOf(dayOfMonth))) return calendar.getChildAt(i);
        // An absent day fails with its number instead of returning null.
        throw new AssertionError("no day " + dayOfMonth);
    }

    private long scheduleRequests() {
        // Matching on the endpoint name anywhere in the entry counts schedule loads regardless of
        // method or query.
        return backend.requests.stream().filter(r -> r.contains("get-all-schedules-for-event")).count();
    }

    /** A finger drawn dx pixels across the card; time runs on while the list reloads. */
    private void swipe(RecyclerView list, View card, int dx) {
        long before = scheduleRequests();
        // The drag runs through the card's vertical middle, so the touch helper picks that card.
        drag(list, card.getTop() + card.getHeight() / 2f, dx);
        // A swipe ends in a reload of the day's sessions; waiting for its request makes sure the
        // interest change was handled.
        waitUntil("the reload's request", () -> scheduleRequests() > before);
        // Half a second of main-looper time lets the swipe's animation and the reload's posted
        // work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void drag(RecyclerView list, float y, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts the gesture at the list's horizontal center.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each a tenth of dx further; with dx = 250 they land at x + 25, x
        // + 50 and so on up to x + 250.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * dx / 10f, y, 0));
        // The finger lifts at t + 110, 10 ms after the last move, at the full distance.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The whole app leaves the foreground and returns; the process lifecycle, shared by all tests, is resumed first. */
    private static void toTheBackgroundAndBack() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Resuming first makes the ON_PAUSE below a real transition whatever state an earlier test
        // left, so observers see the app go to the background and come back.
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    private static int rowColor(View card) {
        // The row's background is a plain color, which tells an interesting session (white) from a
        // not-interesting one (gray4).
        return ((ColorDrawable) card.findViewById(R.id.lyt).getBackground()).getColor();
    }

    /** The slider's pages once their pictures have loaded. */
    private static ViewGroup slides(Activity activity, int count) {
        // The slider's first child is the pager whose children are the slides.
        ViewGroup pager = (ViewGroup) ((ViewGroup) find(activity, R.id.imageSlider)).getChildAt(0);
        // The first slide's drawable is awaited too, because a slide's click is checked only once
        // its picture has loaded.
        waitUntil(count + " slides", () -> pager.getChildCount() == count && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        return pager;
    }

    /** A visible progress bar under the view: a section still waits for its answer. */
    private static boolean loading(View view) {
        // An invisible or gone view hides its whole subtree and counts as not loading; a visible
        // ProgressBar counts as loading. Otherwise a visible group is loading if any child is. A
        // visible frame holding a gone bar and a visible list thus returns false.
        if (view.getVisibility() != View.VISIBLE || view instanceof ProgressBar) return view.getVisibility() == View.VISIBLE;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (loading(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    private static SingleSessionActivity openSession(ScheduleActivity schedule, RecyclerView list, String name) {
        // The name must be on an attached row; the card inside it takes the click that opens the
        // session's page.
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.cardSession).performClick();
        return follow(schedule, SingleSessionActivity.class);
    }

    @Test
    public void theDaysSessionsArePagedAndAnotherDayReloadsThem() {
        ScheduleActivity schedule = openFromHome();
        RecyclerView list = sessions(schedule, 10);
        // Today's day of month plus one is the second day of the three the calendar shows for
        // event 1.
        int tomorrow = LocalDate.now().plusDays(1).getDayOfMonth();
        assertEquals(3, ((ViewGroup) find(schedule, R.id.horizontalCalendarView)).getChildCount());
        // The selected day carries a background; the other days have none.
        assertNotNull(day(schedule, LocalDate.now().getDayOfMonth()).getBackground());
        assertNull(day(schedule, tomorrow).getBackground());
        assertEquals(List.of("Belgrade Business Forum"), visibleTexts(find(schedule, R.id.eventItem)));
        // The label counts all 11 of the day's sessions while the first page shows 10.
        assertEquals("11 session", count(schedule));
        assertEquals(List.of("Opening of day two", "Hall A", "Plenary", "09:00 - 09:30"), visibleTexts(list.getChildAt(0)));

        NestedScrollView scroll = find(schedule, R.id.nestedScrollView);
        // Reaching the bottom loads the second page, which brings the eleventh session.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals("Evening reception", names(sessions(schedule, 11)).get(10));
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // A second bottom scroll after all 11 have loaded must start no request, so only two
        // schedule loads are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, scheduleRequests());

        // Choosing another day reloads the list for that day alone.
        day(schedule, tomorrow).performClick();
        assertEquals(List.of("Closing panel"), names(sessions(schedule, 1)));
        assertEquals("1 session", count(schedule));
    }

    @Test
    public void aFailedFirstLoadOrPageHidesItsBarAndTheNextTryLoadsIt() {
        signIn("ana@example.com", "Ana12345!");
        backend.dropConnections = true;
        ScheduleActivity schedule = open(1, true);
        // With connections dropped the first load fails; the main bar must hide instead of
        // spinning on.
        waitUntil("the failed load", () -> find(schedule, R.id.mainProgressBar).getVisibility() == View.GONE);
        backend.dropConnections = false;
        // Tapping the current day is the retry for a failed first load.
        day(schedule, LocalDate.now().getDayOfMonth()).performClick();
        sessions(schedule, 10);

        NestedScrollView scroll = find(schedule, R.id.nestedScrollView);
        long before = scheduleRequests();
        backend.dropConnections = true;
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The page bar shows as soon as the bottom is reached, before the answer.
        assertEquals(View.VISIBLE, find(schedule, R.id.progressBar).getVisibility());
        waitUntil("the failed page", () -> scheduleRequests() > before && find(schedule, R.id.progressBar).getVisibility() == View.GONE);
        backend.dropConnections = false;
        // Going back to the top makes the next bottom scroll a real scroll change, which retries
        // the lost page.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals("Evening reception", names(sessions(schedule, 11)).get(10));
    }

    @Test
    public void aFutureEventOpensOnItsFirstDayWithoutSlidersAndAnEmptyDayShowsTheImage() {
        signIn("ana@example.com", "Ana12345!");
        // Event 12 is not active; its first day is five days ahead, and the screen opens on that
        // day.
        ScheduleActivity schedule = open(12, false);
        assertEquals(List.of("Summit opening"), names(sessions(schedule, 1)));
        LocalDate first = LocalDate.now().plusDays(5);
        assertNotNull(day(schedule, first.getDayOfMonth()).getBackground());
        assertEquals(View.GONE, find(schedule, R.id.imgListEmpty).getVisibility());
        SingleSessionActivity session = openSession(schedule, sessions(schedule, 1), "Summit opening");
        // Neither the event screen nor the session's page shows a slider for this event.
        waitUntil("no sliders", () -> find(schedule, R.id.slider).getVisibility() == View.GONE && find(session, R.id.slider).getVisibility() == View.GONE);

        // The day after the first has no sessions, so the empty image shows and the label reads 0.
        day(schedule, first.plusDays(1).getDayOfMonth()).performClick();
        sessions(schedule, 0);
        assertEquals(View.VISIBLE, find(schedule, R.id.imgListEmpty).getVisibility());
        assertEquals("0 session", count(schedule));
    }

    @Test
    public void swipingASessionMarksItNotInterestingAndBack() {
        signIn("ana@example.com", "Ana12345!");
        ScheduleActivity schedule = open(1, true);
        RecyclerView list = sessions(schedule, 10);
        int gray = ContextCompat.getColor(schedule, R.color.gray4), white = ContextCompat.getColor(schedule, R.color.white);
        // A right swipe on the first card marks its session (3) not interesting for u1, and the
        // reloaded row turns gray.
        swipe(list, list.getChildAt(0), 250);
        waitUntil("the reload", () -> backend.data().notInterested.get("u1").contains(3) && rowColor(sessions(schedule, 10).getChildAt(0)) == gray);

        // A left swipe on the third card takes its session (5) out of the set, and the row turns
        // white again.
        swipe(list, list.getChildAt(2), -250);
        waitUntil("the reload", () -> !backend.data().notInterested.get("u1").contains(5) && rowColor(sessions(schedule, 10).getChildAt(2)) == white);
        // After both swipes only session 3 is in u1's set.
        assertEquals(Set.of(3), backend.data().notInterested.get("u1"));
    }

    /** The touch helper moves a swiped card when the list is drawn, which the test does once as a frame would. */
    @Test
    public void aFailedInterestChangePutsTheSwipedCardBack() {
        signIn("ana@example.com", "Ana12345!");
        ScheduleActivity schedule = open(1, true);
        RecyclerView list = sessions(schedule, 10);
        backend.dropConnections = true;
        // The swipe goes out with connections dropped, so the interest change fails.
        drag(list, list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f, 250);
        // The shared loading dialog must be closed again after the failure.
        waitUntil("the failed request", () -> backend.requests.stream().anyMatch(r -> r.contains("set-user-not-interested")) && !LoadingHelper.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // The first row's translation is back to 0 and the order is unchanged, so the card
        // returned to its place.
        assertEquals(0f, list.findViewHolderForAdapterPosition(0).itemView.getTranslationX(), 0f);
        assertEquals("Opening of day two", names(list).get(0));
    }

    /** The app goes to the background and comes back offline; a swipe lands before any reload does. */
    @Test
    public void aSwipeBeforeTheReloadAfterTheBackgroundDoesNotCrash() {
        signIn("ana@example.com", "Ana12345!");
        // A controller is built directly so the test can pause and resume the same screen.
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, intent(1, true)).setup();
        RecyclerView list = sessions(controller.get(), 10);
        // The card's position is read before the pause, while the rows are laid out.
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        controller.pause();
        toTheBackgroundAndBack();
        backend.dropConnections = true;
        // The screen resumes offline, so a reload it may start cannot bring data before the swipe
        // below.
        controller.resume();
        drag(list, y, 250);
        backend.dropConnections = false;
        // Online again, tapping today reloads the sessions.
        day(controller.get(), LocalDate.now().getDayOfMonth()).performClick();
        assertEquals("Opening of day two", names(sessions(controller.get(), 10)).get(0));
        // The offline swipe did not add the first row's session (3) to u1's set; only session 5 is
        // in it.
        assertEquals(Set.of(5), backend.data().notInterested.get("u1"));
    }

    /** A recreate restores the screen; the replaced session lists no longer react when the app goes to the background. */
    @Test
    public void aRecreatedEventScreenShowsTheSessionsAndTheOldListsAreReleased() {
        signIn("ana@example.com", "Ana12345!");
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, intent(1, true)).setup();
        sessions(controller.get(), 10);
        controller.recreate();
        sessions(controller.get(), 10);
        // After the recreate the frame holds the sessions fragment again under its tag.
        assertEquals("scheduleTAG", controller.get().getSupportFragmentManager().findFragmentById(R.id.frameLyt).getTag());
        // Going to the background and back must run without an exception once the replaced lists
        // are gone.
        toTheBackgroundAndBack();
    }

    @Test
    public void openedFromAFeedbackReminderTheBackButtonShowsTheSessions() {
        signIn("ana@example.com", "Ana12345!");
        ScheduleActivity schedule = launch(ScheduleActivity.class, intent(1, false).putExtra("isNotification", true));
        // With isNotification set, the screen starts the feedback screen right away.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
        // Back from that state brings up the sessions fragment in the frame.
        find(schedule, R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sessions(schedule, 10);
        assertEquals("scheduleTAG", schedule.getSupportFragmentManager().findFragmentById(R.id.frameLyt).getTag());
    }

    @Test
    public void aSessionCardOpensItsPageAndTheMeetingsDialog() {
        ScheduleActivity schedule = openFromHome();
        SingleSessionActivity session = openSession(schedule, sessions(schedule, 10), "B2B meetings");
        RecyclerView documents = find(session, R.id.recyclerViewSessionDocuments);
        waitUntil("the documents", () -> documents.getChildCount() == 1);
        // The page shows the session's day as the full English weekday name of today.
        String weekday = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        // The first seven visible texts of the header are name, separator, hall, type, weekday,
        // time and the meetings entry.
        assertEquals(List.of("B2B meetings", "-", "Hall C", "1:1 Meetings Session", weekday, "13:00 - 15:00", "My meetings"),
                visibleTexts((View) find(session, R.id.txtSessionName).getParent()).subList(0, 7));
        assertTrue(visibleTexts(documents).contains("Meeting rules"));

        find(session, R.id.lytMyMeetings).performClick();
        waitUntil("the meetings", () -> ShadowDialog.getLatestDialog() instanceof UserReservationsDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog lists the user's meetings for this session in three rows.
        waitUntil("the rows", () -> ((ViewGroup) dialog.findViewById(R.id.recyclerViewReservations)).getChildCount() == 3);
        assertEquals(List.of("My meetings", "Sara Ilić", "Beta Logistics", "00:00 - 00:01", "Marko Jovanović", "Beta Logistics", "13:00 - 13:20",
                "Table: 3", "Luka Nikolić", "Alpha Trade d.o.o.", "13:20 - 13:40", "https://meet.example/luka-ana"), visibleTexts(dialog));
    }

    /** Rows scrolled into recycled holders show only their own table and link. */
    @Test
    public void meetingRowsKeepTheirOwnTableAndLinkWhenScrolled() {
        // Adds 20 reservations for schedule 8, with i from 10 to 29 so each minute has two digits:
        // i = 14 gives 16:14:00 to 16:14:30. Only even i get a table number and a link.
        for (int i = 10; i < 30; i++) {
            Data.Reservation r = new Data.Reservation();
            r.pkUserReservationId = 100 + i;
            r.fkScheduleId = 8;
            r.fkReservingUserId = "u1";
            r.fkReservedUserId = "u2";
            r.from = "16:" + i + ":00";
            r.to = "16:" + i + ":30";
            if (i % 2 == 0) {
                r.tableNumber = i;
                r.link = "https://meet.example/" + i;
            }
            backend.data().reservations.add(r);
        }
        signIn("ana@example.com", "Ana12345!");
        ScheduleActivity schedule = open(1, true);
        find(openSession(schedule, sessions(schedule, 10), "B2B meetings"), R.id.lytMyMeetings).performClick();
        waitUntil("the meetings", () -> ShadowDialog.getLatestDialog() instanceof UserReservationsDialog);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewReservations);
        // Scrolls to positions 5, 8, 11, 14, 17 and 20, so holders are reused for rows with and
        // without a table.
        for (int end = 5; end < 23; end += 3) {
            rows.scrollToPosition(end);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rows.getChildCount(); c++) {
                List<String> texts = visibleTexts(rows.getChildAt(c));
                // Rows whose third text does not start with 16: are the meetings from the stub's
                // own data, not the ones added above.
                if (!texts.get(2).startsWith("16:")) continue;
                // Characters 3 and 4 of the time are the minute, which is i; for 16:14 that gives
                // 14.
                int i = Integer.parseInt(texts.get(2).substring(3, 5));
                // Even rows must show exactly their own table and link; odd rows show nothing
                // after the time, even in a holder that showed a table before.
                assertEquals(i % 2 == 0 ? List.of("Table: " + i, "https://meet.example/" + i) : List.of(), texts.subList(3, texts.size()));
            }
        }
    }

    @Test
    public void aSessionWithoutDocumentsOrMeetingsShowsTheirEmptyStates() {
        // This second user has no meetings and the first session has no documents.
        signIn("jelena@example.com", "Guest12345!");
        ScheduleActivity schedule = open(1, true);
        RecyclerView list = sessions(schedule, 10);
        SingleSessionActivity plain = openSession(schedule, list, "Opening of day two");
        waitUntil("the empty image", () -> find(plain, R.id.imgListEmpty).getVisibility() == View.VISIBLE);
        // Without documents the section's text is hidden and the empty image shows; the meetings
        // entry is hidden for a session without meetings.
        assertEquals(View.GONE, find(plain, R.id.txt).getVisibility());
        assertEquals(View.GONE, find(plain, R.id.lytMyMeetings).getVisibility());

        SingleSessionActivity meetings = openSession(schedule, list, "B2B meetings");
        find(meetings, R.id.lytMyMeetings).performClick();
        waitUntil("the meetings", () -> ShadowDialog.getLatestDialog() instanceof UserReservationsDialog);
        // The meetings dialog for a user with no reservations shows its empty-state text.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.txtNoReservations).getVisibility());
    }

    @Test
    public void bannersOnBothScreensOpenTheirLinksAndASlideWithoutLinkNothing() {
        signIn("ana@example.com", "Ana12345!");
        ScheduleActivity schedule = open(1, true);
        slides(schedule, 2).getChildAt(0).performClick();
        Intent link = shadowOf(schedule).getNextStartedActivity();
        // The first slide of event 1 opens its link with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW + " https://forum.example/programme", link.getAction() + " " + link.getDataString());

        SingleSessionActivity session = openSession(schedule, sessions(schedule, 10), "Awards");
        slides(session, 2).getChildAt(1).performClick();
        // The session page's second slide opens its own link.
        assertEquals("https://forum.example/register", shadowOf(session).getNextStartedActivity().getDataString());

        ScheduleActivity fair = open(2, true);
        slides(fair, 1).getChildAt(0).performClick();
        // Event 2's only slide has no link, so tapping it starts nothing.
        assertNull(shadowOf(fair).getNextStartedActivity());
    }

    @Test
    public void theFloatingMenuSwitchesSectionsAndBackReturnsToTheSessions() {
        signIn("ana@example.com", "Ana12345!");
        ScheduleActivity schedule = open(1, true);
        sessions(schedule, 10);
        int[] buttons = {R.id.floatingBtnDocuments, R.id.floatingBtnAttendees, R.id.floatingBtnPartners, R.id.floatingBtnQRCode};
        // The tags pair with the buttons by index; each button shows the fragment with that tag in
        // the frame.
        String[] tags = {"eventTAG", "attendeeTAG", "partnersTAG", "qrcodeTAG"};
        for (int i = 0; i < buttons.length; i++) {
            find(schedule, buttons[i]).performClick();
            // The section counts as shown once no visible progress bar is left inside the frame.
            waitUntil("the section", () -> !loading(find(schedule, R.id.frameLyt)));
            assertEquals(tags[i], schedule.getSupportFragmentManager().findFragmentById(R.id.frameLyt).getTag());
            // Only the attendees section (index 1) shows the search button.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, find(schedule, R.id.btnSearch).getVisibility());
        }
        find(schedule, R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sessions(schedule, 10);
        assertEquals("scheduleTAG", schedule.getSupportFragmentManager().findFragmentById(R.id.frameLyt).getTag());
        // Back from a section stays on this screen and only swaps the sessions fragment back in.
        assertNull(shadowOf(schedule).getNextStartedActivity());

        find(schedule, R.id.btnBack).performClick();
        Intent home = shadowOf(schedule).getNextStartedActivity();
        // The second back starts the home screen with FLAG_ACTIVITY_CLEAR_TOP; class name and
        // flags are joined so one assert checks both.
        assertEquals(EventsBaseActivity.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getComponent().getClassName() + home.getFlags());
    }
}

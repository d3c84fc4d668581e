/*
 * Drives each section behind the event screen's floating menu end to end: documents, attendees,
 * partners, QR code and messaging an attendee. The sections are run against the stub backend that
 * AppHarness provides. Most tests begin with openSection, which signs in, follows the splash
 * screen to the home list, taps the event's row and builds ScheduleActivity from the intent that
 * tap started. The controller it keeps in schedule is what recreate later rebuilds, so recreate
 * needs openSection to have run first. Assertions read the screen's count label, adapter sizes,
 * the backend's recorded requests and its stored data. Rx's computation scheduler is swapped for a
 * TestScheduler around every test, so a throttled button takes a second tap only after a test
 * advances the clock.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Fragments.BottomSheetSendMessageToAttendeeFragment;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import stubbackend.Data;

/** Issue 10, J15-J19: the sections of event 1 (and empty event 3) from ScheduleActivity's floating menu. */
@RunWith(RobolectricTestRunner.class)
public class EventSectionsJobsTest extends AppHarness {
    /** The clock of the buttons' one-tap-a-second throttles: a user's pause is a tick of it. */
    private final TestScheduler clock = new TestScheduler();
    /** The event screen that openSection opened, to recreate it as the system would. */
    private ActivityController<ScheduleActivity> schedule;

    @Before
    public void holdTheClock() {
        // Every computation scheduler Rx hands out becomes this one clock. A throttled button
        // therefore lets a second tap through only after clock.advanceTimeBy has run, as the
        // second submit and the second send do.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void releaseTheClock() {
        // Puts back Rx's default schedulers, so the test clock does not stay installed for later
        // test classes in the same JVM.
        RxJavaPlugins.reset();
    }

    /** From the app's start to the home, then a tap on the event's row; the section's first page. */
    private ScheduleActivity openSection(String eventName, int button, int sectionView) {
        signIn("ana@example.com", "Ana12345!");
        EventsBaseActivity home = follow(launch(SplashScreenActivity.class, null), EventsBaseActivity.class);
        RecyclerView events = find(home, R.id.recycleViewActiveEvents);
        // Rows are bound only after the events answer arrives, so the row is polled for rather
        // than read at once.
        waitUntil("the row of " + eventName, () -> row(events, eventName) != null);
        row(events, eventName).findViewById(R.id.lytLinear).performClick();
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands out each started intent once, so an intent for another
        // screen is consumed and the poll goes on until one targets ScheduleActivity.
        waitUntil("the event", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && ScheduleActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // Robolectric records started intents without launching them, so the event screen is built
        // from the captured intent. The controller is kept so recreate can rebuild the same
        // screen.
        schedule = Robolectric.buildActivity(ScheduleActivity.class, next[0]).setup();
        ScheduleActivity event = schedule.get();
        ((FloatingActionMenu) find(event, R.id.floatingMenu)).open(false);
        find(event, button).performClick();
        // The QR section has no count label to wait on, so for R.id.img only the view's presence
        // is awaited. For list sections a non-empty count label means the first page's answer has
        // arrived.
        waitUntil("the section's first page", () -> event.findViewById(sectionView) != null && (sectionView == R.id.img || count(event).length() > 0));
        return event;
    }

    private static View row(RecyclerView list, String text) {
        // Only attached children are checked and visibleTexts must contain the exact string, so a
        // row scrolled out of the window gives null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    private static String count(ScheduleActivity event) {
        // The label holds the section's total, for example "11 documents", while the adapter holds
        // only the pages loaded so far.
        return ((TextView) event.findViewById(R.id.txtRight)).getText().toString();
    }

    /** Scrolls the section from its top to its bottom, where the next page is asked for. */
    private static void scrollDown(ScheduleActivity event) {
        NestedScrollView scroll = find(event, R.id.nestedScrollView);
        // scrollTo to the position the view already has reports no scroll change, so going to the
        // top first makes the jump to the bottom a real change that the section's paging listener
        // sees.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    private long requestsTo(String request) {
        // Recorded requests read as "METHOD path...", so a method plus path prefix counts one
        // endpoint, ignoring ids appended after it.
        return backend.requests.stream().filter(r -> r.startsWith(request)).count();
    }

    @Test
    public void documentsArePagedAndOneIsDownloaded() throws Exception {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnDocuments, R.id.recyclerViewDocuments);
        RecyclerView documents = find(event, R.id.recyclerViewDocuments);
        assertEquals("11 documents", count(event));
        // The first page holds 10 of the 11 documents. The scroll below brings the eleventh,
        // making 10 + 1 = 11.
        assertEquals(10, documents.getAdapter().getItemCount());
        scrollDown(event);
        waitUntil("the second page", () -> documents.getAdapter().getItemCount() == 11);
        scrollDown(event);
        // With all 11 loaded, a further bottom scroll must not start a page load, so the bar stays
        // hidden.
        assertEquals(View.GONE, find(event, R.id.progressBar).getVisibility());

        row(documents, "Agenda").findViewById(R.id.btnDownload).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to download \"Agenda\" document", ((TextView) confirm.findViewById(R.id.txtTitle)).getText().toString());
        // Declining the confirm dialog must start no download; the download count below stays at
        // the one for the second row.
        confirm.findViewById(R.id.btnNo).performClick();
        // A device grants only what the manifest asks for.
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the merged manifest.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(documents, "Price list").findViewById(R.id.btnDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The download goes through the system DownloadManager, whose shadow records each enqueued
        // request.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) event.getSystemService(Context.DOWNLOAD_SERVICE));
        waitUntil("the download", () -> downloads.getRequestCount() == 1);
        DownloadManager.Request request = downloads.getRequest(0);
        // The URI is the backend's storage base plus the document's file name, and exactly one
        // download-file request reached the backend.
        assertEquals(backend.storageUrl() + "price-list.pdf", shadowOf(request).getUri().toString());
        assertEquals("Price list", shadowOf(request).getTitle().toString());
        assertEquals(1, requestsTo("GET /api/Files/download-file/"));
    }

    @Test
    public void attendeesArePagedSearchedAndShowTheirQrStatus() {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnAttendees, R.id.recyclerViewAttendees);
        RecyclerView attendees = find(event, R.id.recyclerViewAttendees);
        assertEquals("11 attendees", count(event));
        scrollDown(event);
        // As with documents, 10 rows come first and the bottom scroll adds the eleventh.
        waitUntil("the second page", () -> attendees.getAdapter().getItemCount() == 11);

        row(attendees, "Marko Jovanović").findViewById(R.id.imgQRCode).performClick();
        // The QR icon's popup text depends on the attendee's scan status: the first row checked is
        // confirmed and the second not scanned.
        assertEquals(event.getString(R.string.qr_code_approved_attendee_confirmed), popupText());
        row(attendees, "Nikola Marković").findViewById(R.id.imgQRCode).performClick();
        assertEquals(event.getString(R.string.qr_code_not_scanned), popupText());

        View sheet = find(event, R.id.topSheetSearch);
        // The search button expands the top sheet that holds the name field and the scan-status
        // checkboxes.
        find(event, R.id.btnSearch).performClick();
        assertEquals(TopSheetBehavior.STATE_EXPANDED, TopSheetBehavior.from(sheet).getState());
        ((TextView) sheet.findViewById(R.id.edtAttendeeName)).setText("ko");
        ((CheckBox) sheet.findViewById(R.id.checkBoxScanned)).setChecked(true);
        sheet.findViewById(R.id.btnSubmit).performClick();
        // A name fragment of "ko" plus "scanned" narrows the list to two. The second row holds the
        // attendee whose QR popup said confirmed.
        waitUntil("the scanned ones", () -> "2 attendees".equals(count(event)));
        assertEquals(2, attendees.getAdapter().getItemCount());
        assertEquals("Marko Jovanović", ((TextView) attendees.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        // Submitting a search collapses the sheet again.
        assertEquals(TopSheetBehavior.STATE_COLLAPSED, TopSheetBehavior.from(sheet).getState());

        // Without this tick the submit button's throttle would swallow the second submit and the
        // count would stay at two.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ((CheckBox) sheet.findViewById(R.id.checkBoxScanned)).setChecked(false);
        ((CheckBox) sheet.findViewById(R.id.checkBoxNotScanned)).setChecked(true);
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the one not scanned", () -> "1 attendee".equals(count(event)));
        assertEquals("Nikola Marković", ((TextView) attendees.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        // Reset drops both filters. The list goes back to the first page of 10 out of 11.
        sheet.findViewById(R.id.btnReset).performClick();
        waitUntil("all of them again", () -> "11 attendees".equals(count(event)));
        assertEquals(10, attendees.getAdapter().getItemCount());
    }

    private static String popupText() {
        // The help popup is a PopupWindow, so it is taken from the application shadow's latest
        // popup rather than from the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(R.id.helpText)).getText().toString();
    }

    @Test
    public void anAttendeeIsMessagedFromTheirRow() {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnAttendees, R.id.recyclerViewAttendees);
        RecyclerView attendees = find(event, R.id.recyclerViewAttendees);
        row(attendees, "Marko Jovanović").findViewById(R.id.btnSendMessage).performClick();
        // The message sheet is a fragment added to the activity, so it is found by type in the
        // fragment manager once it appears.
        Fragment[] sheet = new Fragment[1];
        waitUntil("the message sheet", () -> (sheet[0] = event.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetSendMessageToAttendeeFragment).findFirst().orElse(null)) != null);
        View view = sheet[0].getView();
        // The stored list's size before sending is the index the new message will take.
        int before = backend.data().messages.size();
        TextInputLayout content = view.findViewById(R.id.lytContent);
        view.findViewById(R.id.btnSendMessage).performClick();
        // Sending with empty fields sets the content layout's error to a single space rather than
        // leaving it null.
        assertEquals(" ", content.getError().toString());

        ((TextView) view.findViewById(R.id.edtMessageTitle)).setText("Meeting");
        ((TextView) view.findViewById(R.id.edtMessageContent)).setText("See you at\nthe stand?");
        // Typing into the fields clears that error.
        assertNull(content.getError());
        // The empty send above already used the throttle's window; one tick lets this send
        // through.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        view.findViewById(R.id.btnSendMessage).performClick();
        waitUntil("the sheet to close", () -> !sheet[0].isAdded());
        assertEquals(1, requestsTo("POST /api/Messages"));
        Data.Message sent = backend.data().messages.get(before);
        // The sender and receiver are user ids u1 and u2. The newline in the content is stored as
        // <br/>.
        assertEquals("u1 u2 Meeting See you at<br/>the stand?", String.join(" ", sent.fkSenderId, sent.fkReceiverId, sent.title, sent.content));
    }

    @Test
    public void partnersShowWithTheirLogos() {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnPartners, R.id.recyclerView);
        RecyclerView partners = find(event, R.id.recyclerView);
        assertEquals("11 partners", count(event));
        // With partners present the empty-list view stays hidden.
        assertEquals(View.GONE, find(event, R.id.emptyList).getVisibility());
        ImageView logo = row(partners, "First Bank").findViewById(R.id.avatar);
        waitUntil("the logo", () -> logo.getDrawable() != null);
        // The logo is fetched from the backend's storage, so at least one request for it is
        // recorded.
        assertTrue(requestsTo("GET /storage/partner-logo.png") > 0);
        scrollDown(event);
        waitUntil("the second page", () -> partners.getAdapter().getItemCount() == 11);
    }

    @Test
    public void anEventWithoutDocumentsOrPartnersShowsTheEmptyImages() {
        ScheduleActivity event = openSection("Export Workshop", R.id.floatingBtnDocuments, R.id.recyclerViewDocuments);
        assertEquals("0 documents", count(event));
        // Event 3 has no documents, so the count reads 0 and the empty image shows.
        assertEquals(View.VISIBLE, find(event, R.id.imgListEmpty).getVisibility());
        ((FloatingActionMenu) find(event, R.id.floatingMenu)).open(false);
        find(event, R.id.floatingBtnPartners).performClick();
        waitUntil("no partners", () -> "0 partners".equals(count(event)));
        assertEquals(View.VISIBLE, find(event, R.id.emptyList).getVisibility());
    }

    @Test
    public void myQrCodeHoldsTheEventAndMe() throws Exception {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnQRCode, R.id.img);
        ImageView image = find(event, R.id.img);
        waitUntil("the code", () -> image.getDrawable() != null);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // The decoded payload is JSON with the event's id (1) and the signed-in user's id (u1).
        assertEquals("{\"pkEventId\":1,\"id\":\"u1\"}", new QRCodeReader().decode(read).getText());
        // Once the code is drawn, the loading bar is hidden.
        assertEquals(View.GONE, find(event, R.id.progressBar).getVisibility());
    }

    private static void showSection(ScheduleActivity event, int button) {
        ((FloatingActionMenu) find(event, R.id.floatingMenu)).open(false);
        // The same two steps end openSection: open the menu without animation, then tap the
        // section's button.
        find(event, button).performClick();
    }

    private static LifecycleRegistry processLifecycle() {
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, whose observer count shows how
        // many screens currently watch the app's foreground state.
        return (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
    }

    /**
     * The next page is asked for on a dead network, then with an expired token: each time the
     * bar hides, and once both are well again the next scroll brings the page.
     */
    private void nextPageAfterFailures(ScheduleActivity event, String request, BooleanSupplier nextPage) {
        View bar = find(event, R.id.progressBar);
        // Requests are counted from here, so earlier loads of the same endpoint do not satisfy the
        // waits.
        long before = requestsTo(request);
        backend.dropConnections = true;
        scrollDown(event);
        // The wait needs both a new request and the bar hidden again, so a failed page must not
        // leave the bar spinning.
        waitUntil("the page lost on the way", () -> requestsTo(request) > before && bar.getVisibility() == View.GONE);
        backend.dropConnections = false;
        long lost = requestsTo(request);
        // A token lifetime of 0 makes the backend refuse the next request as expired; 3600 below
        // gives tokens a normal lifetime again.
        backend.setTokenLifetimeSeconds(0);
        scrollDown(event);
        waitUntil("the page refused", () -> requestsTo(request) > lost && bar.getVisibility() == View.GONE);
        backend.setTokenLifetimeSeconds(3600);
        Intent[] next = new Intent[1];
        // After the refusal the app starts SplashScreenActivity from the application context. The
        // event screen stays, and its next scroll is still expected to load the page.
        waitUntil("the restart at the splash screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && SplashScreenActivity.class.getName().equals(next[0].getComponent().getClassName()));
        scrollDown(event);
        waitUntil("the next page", nextPage);
    }

    @Test
    public void partnersAndDocumentsGetTheirPagesAfterAFailure() {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnPartners, R.id.recyclerView);
        RecyclerView partners = find(event, R.id.recyclerView);
        nextPageAfterFailures(event, "POST /api/EventPartners/search-on-event", () -> partners.getAdapter().getItemCount() == 11);

        // The observer count with the partners section showing is the baseline for the check after
        // the documents section replaces it.
        int observers = processLifecycle().getObserverCount();
        backend.dropConnections = true;
        showSection(event, R.id.floatingBtnDocuments);
        // The documents' first page fails while connections are dropped. The wait needs the
        // request made and the main bar hidden again.
        waitUntil("the first page lost", () -> requestsTo("POST /api/EventDocuments/search") > 0
                && find(event, R.id.mainProgressBar).getVisibility() == View.GONE);
        backend.dropConnections = false;
        // Tapping the documents button again retries the first page, now online.
        showSection(event, R.id.floatingBtnDocuments);
        waitUntil("the first page", () -> "11 documents".equals(count(event)));
        // The documents screen left behind no longer observes the process.
        assertEquals(observers + 1, processLifecycle().getObserverCount());
        // The documents list is looked up only now, because the section shown last is the one
        // whose views are current.
        RecyclerView documents = find(event, R.id.recyclerViewDocuments);
        nextPageAfterFailures(event, "POST /api/EventDocuments/search", () -> documents.getAdapter().getItemCount() == 11);
    }

    @Test
    public void attendeesGetTheirPageAfterAFailure() {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnAttendees, R.id.recyclerViewAttendees);
        RecyclerView attendees = find(event, R.id.recyclerViewAttendees);
        nextPageAfterFailures(event, "POST /api/Events/search-attendees-in-event", () -> attendees.getAdapter().getItemCount() == 11);
        int observers = processLifecycle().getObserverCount();
        showSection(event, R.id.floatingBtnPartners);
        waitUntil("the partners", () -> "11 partners".equals(count(event)));
        // Switching from attendees to partners leaves one observer fewer on the process lifecycle.
        assertEquals(observers - 1, processLifecycle().getObserverCount());
    }

    /** Recreates the event screen as the system does on a rotation; it comes back on its sessions. */
    private ScheduleActivity recreate() {
        // Rebuilds the activity through the controller, saving and restoring its state as a
        // rotation would.
        schedule.recreate();
        ScheduleActivity event = schedule.get();
        // The restored screen reloads the event's sessions; a non-empty count label shows that
        // answer has arrived.
        waitUntil("the restored event's sessions", () -> count(event).length() > 0);
        return event;
    }

    @Test
    public void theSectionsOutliveARecreate() {
        openSection("Belgrade Business Forum", R.id.floatingBtnDocuments, R.id.recyclerViewDocuments);
        ScheduleActivity event = recreate();
        showSection(event, R.id.floatingBtnPartners);
        waitUntil("the partners", () -> "11 partners".equals(count(event)));
        ScheduleActivity again = recreate();
        showSection(again, R.id.floatingBtnQRCode);
        waitUntil("the code", () -> ((ImageView) find(again, R.id.img)).getDrawable() != null);
        // The last recreate happens with the QR section showing; the test passes if each recreate
        // and section switch runs without an exception.
        recreate();
    }

    private static BottomSheetSendMessageToAttendeeFragment messageSheet(ScheduleActivity event) {
        Fragment[] sheet = new Fragment[1];
        // Sheets without a view are skipped, so the returned sheet has views the caller can read.
        waitUntil("the message sheet", () -> (sheet[0] = event.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetSendMessageToAttendeeFragment && f.getView() != null).findFirst().orElse(null)) != null);
        return (BottomSheetSendMessageToAttendeeFragment) sheet[0];
    }

    @Test
    public void aMessageBeingWrittenOutlivesARecreate() {
        ScheduleActivity event = openSection("Belgrade Business Forum", R.id.floatingBtnAttendees, R.id.recyclerViewAttendees);
        row(find(event, R.id.recyclerViewAttendees), "Marko Jovanović").findViewById(R.id.btnSendMessage).performClick();
        ((TextView) messageSheet(event).getView().findViewById(R.id.edtMessageContent)).setText("Lunch?");
        // The sheet is looked up again on the recreated activity, since its views belong to the
        // new screen.
        BottomSheetSendMessageToAttendeeFragment sheet = messageSheet(recreate());
        View view = sheet.getView();
        // The text typed before the recreate is restored into the content field.
        assertEquals("Lunch?", ((TextView) view.findViewById(R.id.edtMessageContent)).getText().toString());
        int before = backend.data().messages.size();
        view.findViewById(R.id.btnSendMessage).performClick();
        waitUntil("the sheet to close", () -> !sheet.isAdded());
        Data.Message sent = backend.data().messages.get(before);
        // The content is stored exactly as typed, with u1 as sender and u2 as receiver.
        assertEquals("u1 u2 Lunch?", String.join(" ", sent.fkSenderId, sent.fkReceiverId, sent.content));
    }
}

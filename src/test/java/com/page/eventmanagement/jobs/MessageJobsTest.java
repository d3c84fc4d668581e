/*
 * Robolectric tests that drive the message center and conversation screens through real clicks,
 * scrolls and lifecycle events, then check both what the views show and what reached the stub
 * backend, through backend.data() and backend.requests. Each test signs in, starts at the splash
 * screen, follows to a home screen and opens the message center, and the helpers below wait on
 * lists, sheets and suggestions before acting. Two pieces of state span the helpers: the center
 * controller, which openCenter sets and open, openController and the lifecycle tests read, and
 * tapClock, which is installed before each test and removed after it. open and openController
 * therefore work only after openCenter.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.page.eventmanagement.Activities.CifAdminActiveEventsActivity;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.MessageCenterActivity;
import com.page.eventmanagement.Activities.MessageDetailsActivity;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Fragments.BottomSheetSendMessageFragment;
import com.page.eventmanagement.Fragments.MessageSentFragment;
import com.page.eventmanagement.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import stubbackend.Data;

/** Issue 12, J21-J25: message center, conversation, reply, new message, delete and restore. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppHarness {
    /** The clock of the tap throttles (RxView, computation scheduler). */
    private final TestScheduler tapClock = new TestScheduler();
    /**
     * View id of the inbox list. The paging loop below also compares against it to tell which tab
     * to select.
     */
    private static final int INBOX = R.id.recyclerViewOfReceivedMessages;
    /**
     * Controller of the message center that openCenter built last. It is kept so tests can pause,
     * resume, recreate or destroy that screen, and so open can read the started intents of
     * center.get().
     */
    private ActivityController<MessageCenterActivity> center;

    /**
     * Runs before each test, so every throttle created on the computation scheduler uses tapClock.
     * That clock stands still until a test advances it, which is why tests move it one second
     * before tapping the same button a second time.
     */
    @Before
    public void useTapClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> tapClock);
    }

    /**
     * Clears the scheduler handlers so the next test in the same JVM does not inherit this test's
     * TestScheduler.
     */
    @After
    public void resetTapClock() {
        RxJavaPlugins.reset();
    }

    /** "Ana" signs in as ana@example.com / Ana12345!; app start, home, more options, message center. */
    private MessageCenterActivity openCenter(String name, Class<? extends Activity> homeType) {
        // The address and password are built from the given name: lowercased for the address,
        // unchanged plus a fixed suffix for the password.
        signIn(name.toLowerCase() + "@example.com", name + "12345!");
        Activity home = follow(launch(SplashScreenActivity.class, null), homeType);
        find(home, R.id.btnMoreOptions).performClick();
        find(home, R.id.btnMessageCenter).performClick();
        // A one-element array lets the lambda store the started intent, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitUntil("the message center", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        // The center is built directly from the intent the home screen started, because
        // Robolectric does not launch started activities by itself.
        center = Robolectric.buildActivity(MessageCenterActivity.class, next[0]).setup();
        return center.get();
    }

    /**
     * Returns the list only after waitUntil sees the adapter count and the child count both equal
     * rows. For example, rows 11 after a scroll needs the second page loaded and laid out, not
     * just added to the adapter.
     */
    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = find(activity, id);
        // The child count check is needed because rows() and getChildAt read laid-out children,
        // which can trail the adapter.
        waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Maps each currently attached child of list, in order, through what. It works for
     * RecyclerView rows and for the suggestion ListView alike.
     */
    private static <T> List<T> rows(ViewGroup list, Function<View, T> what) {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(what.apply(list.getChildAt(i)));
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        return rows(list, r -> text(r, R.id.txtMessageUserName));
    }

    /**
     * A row counts as unread only when the status view's background is a ColorDrawable of exactly
     * the green color. Any other drawable type or color gives false.
     */
    private static boolean markedUnread(View row) {
        Drawable status = row.findViewById(R.id.viewStatusMessage).getBackground();
        return status instanceof ColorDrawable && ((ColorDrawable) status).getColor() == row.getContext().getColor(R.color.green);
    }

    /**
     * Searches the whole window's decor view, so the id may sit in any fragment of the activity.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Selecting the tab directly triggers the same tab listeners a tap would.
     */
    private static void tab(Activity activity, int id, int index) {
        ((TabLayout) find(activity, id)).getTabAt(index).select();
    }

    /**
     * A name that is not on screen gives indexOf -1, and ViewGroup.getChildAt(-1) returns null, so
     * the click then throws. The returned activity is whatever follow yields from the center's
     * started intent.
     */
    private MessageDetailsActivity open(RecyclerView list, String name) {
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.lytLinear).performClick();
        return follow(center.get(), MessageDetailsActivity.class);
    }

    /** The view of the bottom sheet (the app shows them with the tag ""). */
    private static View sheet(FragmentActivity activity) {
        Fragment[] sheet = new Fragment[1];
        // Waits for both the fragment and its view, since a fragment found by tag may not have
        // created its view yet.
        waitUntil("the sheet", () -> (sheet[0] = activity.getSupportFragmentManager().findFragmentByTag("")) != null && sheet[0].getView() != null);
        return sheet[0].getView();
    }

    /** Opens the new message sheet once the inbox shows, and waits for its recipients. */
    private static View newMessage(MessageCenterActivity activity, int rows) {
        list(activity, INBOX, rows);
        find(activity, R.id.btnSendMessage).performClick();
        View send = sheet(activity);
        // The recipient field gets its adapter only once the recipients are loaded, so a non-null
        // adapter marks them as ready.
        waitUntil("the recipients", () -> ((AutoCompleteTextView) send.findViewById(R.id.autoCompleteFindUser)).getAdapter() != null);
        return send;
    }

    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /**
     * Counts requests whose whole string equals the message POST, so other calls to the same
     * endpoint family are not counted.
     */
    private long sent() {
        return backend.requests.stream().filter("POST /api/Messages"::equals).count();
    }

    @Test
    public void conversationsCountedMarkedPagedAndDeletedTab() {
        // The first page holds 10 rows while the header counts all 11 conversations.
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        RecyclerView list = list(activity, INBOX, 10);
        assertEquals("11 conversation", text(activity, R.id.txtRight));
        assertEquals(List.of("Marko Jovanović", "Sara Ilić", "Nikola Marković", "Ivana Kovač"), names(list).subList(0, 4));
        assertEquals(List.of(true, true, true, false), rows(list, MessageJobsTest::markedUnread).subList(0, 4));
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. A false return
        // for ACTION_DOWN shows that the pager does not consume touches, so it cannot be swiped.
        assertFalse("no swiping", find(activity, R.id.viewPager).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        NestedScrollView scroll = find(activity, R.id.nestedScrollReceivedMessage);
        // Scrolling to the child's full height reaches the bottom, which loads the next page and
        // grows the list from 10 to 11 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        list(activity, INBOX, 11);
        assertEquals("Marko Jovanović", names(list).get(10));
        // The eleventh row's last message was sent by the signed-in user, so it is not marked even
        // though the other side has not read it.
        assertFalse("mine, unread by Marko", markedUnread(list.getChildAt(10)));

        // Tab index 1 is the deleted tab. Its one conversation also changes the header count to
        // the singular form.
        tab(activity, R.id.tabs, 1);
        assertEquals(List.of("Luka Nikolić"), names(list(activity, R.id.recyclerViewOfDeletedMessages, 1)));
        assertEquals("1 conversation", text(activity, R.id.txtRight));
    }

    @Test
    public void conversationOpensReadOldestFirstPagedWithProfile() {
        RecyclerView list = list(openCenter("Ana", EventsBaseActivity.class), INBOX, 10);
        MessageDetailsActivity details = open(list, "Marko Jovanović");
        // Opening a conversation must mark its messages read on the backend. The wait passes only
        // when no message of c1 is still unread.
        waitUntil("c1 read", () -> backend.data().messages.stream().noneMatch(m -> m.conversationId.equals("c1") && m.isUnread));

        RecyclerView messages = list(details, R.id.recycleViewMessages, 10);
        // Child 0 holds the first page's oldest message, which shows the conversation is listed
        // oldest first.
        assertEquals("Gladly. Which day suits you?", text(messages.getChildAt(0), R.id.txtMessageContent).trim());
        // The date label shows only on the second of the first three bubbles. That is the bubble
        // the assert message labels as the user's own.
        assertEquals("my bubbles", List.of(false, true, false), rows(messages, b -> b.findViewById(R.id.txtDateSend).isShown()).subList(0, 3));
        NestedScrollView scroll = find(details, R.id.nestedScrollView);
        // Going to the bottom and then back to the top makes reaching the top a scroll change,
        // which loads the older page of 11 messages and puts the very first message at child 0.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.scrollTo(0, 0);
        list(details, R.id.recycleViewMessages, 11);
        assertEquals("Hello Marko,\nshall we meet at the forum?", text(messages.getChildAt(0), R.id.txtMessageContent));

        // Tab index 1 of the conversation screen shows the other user's profile. The wait on a
        // non-empty email shows that the profile has loaded.
        tab(details, R.id.tabsNewMessage, 1);
        waitUntil("the profile", () -> text(details, R.id.txtEmail).length() > 0);
        assertEquals(List.of("Marko Jovanović", "+382677654321", "Beta Logistics"),
                List.of(text(details, R.id.txtName), text(details, R.id.txtPhoneNumber), text(details, R.id.txtCompany)));
        // Because the profile has no position, its row is hidden.
        assertFalse("position n/a", find(details, R.id.lytPosition).isShown());
        find(details, R.id.emailLyt).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT, as a chooser does, so the
        // action and first recipient are read from the wrapped one.
        Intent email = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(Intent.ACTION_SEND, "marko@example.com"), List.of(email.getAction(), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]));
        find(details, R.id.phoneLyt).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The phone row starts a dial intent with a tel: URI, not a call.
        assertEquals(List.of(Intent.ACTION_DIAL, "tel:+382677654321"), List.of(dial.getAction(), dial.getDataString()));
    }

    @Test
    public void replyGoesToTheOtherUserWithParentBlankRefused() {
        // This user's inbox has 2 conversations.
        MessageDetailsActivity details = open(list(openCenter("Marko", EventsBaseActivity.class), INBOX, 2), "Ana Petrović");
        RecyclerView messages = list(details, R.id.recycleViewMessages, 10);
        find(details, R.id.btnMessageReply).performClick();
        View reply = sheet(details);
        // Text of only spaces counts as blank. The assert below expects the field error to be a
        // single space, not a message.
        type(reply, R.id.edtMessageContent, "   ");
        reply.findViewById(R.id.btnReply).performClick();
        assertEquals(" ", ((TextInputLayout) reply.findViewById(R.id.lytContent)).getError().toString());

        // Moves the throttle clock past its window, so the second tap on the reply button is not
        // dropped.
        tapClock.advanceTimeBy(1, TimeUnit.SECONDS);
        type(reply, R.id.edtMessageContent, "See you at table 3.");
        reply.findViewById(R.id.btnReply).performClick();
        waitUntil("the reply shown", () -> text(messages.getChildAt(messages.getChildCount() - 1), R.id.txtMessageContent).startsWith("See you at table 3."));
        // Exactly one POST shows the blank attempt never reached the backend.
        assertEquals("blank not sent", 1, sent());
        Data.Message last = backend.data().messages.get(backend.data().messages.size() - 1);
        // The reply keeps the conversation id, takes the tapped message's id as its parent, swaps
        // sender and receiver, and arrives wrapped in a paragraph tag.
        assertEquals(List.of("c1", "11", "u2", "u1", "<p>See you at table 3.</p>"),
                List.of(last.conversationId, last.fkParentMessageId, last.fkSenderId, last.fkReceiverId, last.content));
    }

    @Test
    public void newMessageGoesToAPickedSuggestionOnly() {
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        View send = newMessage(activity, 10);
        // The device's part, left out by Robolectric: the shown sheet's window is visible and focused.
        ViewRootImpl window = (ViewRootImpl) send.getRootView().getParent();
        // With the sheet's window marked visible, the focus change below can take effect on the
        // recipient field.
        window.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        type(send, R.id.edtMessageTitle, "Catalogue");
        type(send, R.id.edtMessageContent, "Here it is.\nRegards");
        AutoCompleteTextView recipient = send.findViewById(R.id.autoCompleteFindUser);
        recipient.requestFocus();
        // Three letters are enough to filter. The popup opens only while the field has focus and
        // its window has focus.
        recipient.setText("mar");
        waitUntil("the suggestions", recipient::isPopupShowing);
        // The suggestion popup's content view is its ListView, which Robolectric exposes as the
        // latest popup window of the application.
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil("two suggestions", () -> suggestions.getChildCount() == 2);
        assertEquals(List.of("Marko Jovanović", "Nikola Marković"), rows(suggestions, row -> text(row, R.id.txtUserName)));
        // Text typed into the field without picking a suggestion leaves no recipient, so sending
        // shows an error and no POST is counted.
        send.findViewById(R.id.btnSendMsg).performClick();
        waitUntil("please_select_attendee", () -> visibleTexts(send.getRootView()).contains("Please select an attendee"));
        assertEquals(0, sent());

        tapClock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Picking the first row sets the recipient. The tap clock was advanced first so the send
        // tap that follows is not throttled.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        send.findViewById(R.id.btnSendMsg).performClick();
        waitUntil("message_sent", () -> visibleTexts(activity.getWindow().getDecorView()).contains("Message sent"));
        // After a send, the center reloads its list, and the new conversation lifts the count from
        // 11 to 12.
        waitUntil("the list reloaded", () -> "12 conversation".equals(text(activity, R.id.txtRight)));
        Data.Message last = backend.data().messages.get(backend.data().messages.size() - 1);
        // The newline in the content is sent as a line-break tag, and a new message has no parent
        // id.
        assertEquals(List.of("u1", "u2", "Catalogue", "Here it is.<br/>Regards", true),
                List.of(last.fkSenderId, last.fkReceiverId, last.title, last.content, last.fkParentMessageId == null));
    }

    @Test
    public void adminIsOfferedChamberUsers() {
        // The admin's home is a different activity, and its inbox has a single row.
        AutoCompleteTextView recipient = newMessage(openCenter("Admin", CifAdminActiveEventsActivity.class), 1).findViewById(R.id.autoCompleteFindUser);
        recipient.setText("ana");
        // The wait description notes that the matching user is in none of the admin's events. One
        // match therefore shows the list offered to the admin is not limited to event attendees.
        waitUntil("Ana (in none of the admin's events)", () -> recipient.getAdapter().getCount() == 1);
    }

    @Test
    public void deletedConversationMovesToDeletedTabAndIsRestored() {
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        MessageDetailsActivity details = open(list(activity, INBOX, 10), "Ivana Kovač");
        list(details, R.id.recycleViewMessages, 2);
        find(details, R.id.btnDeleteConversation).performClick();
        // Answering No must close the dialog without a request. The single delete-conversation
        // request counted below proves it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        find(details, R.id.btnDeleteConversation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // A confirmed delete finishes the conversation screen.
        waitUntil("the details closed", details::isFinishing);
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("/delete-conversation-messages")).count());

        // Resuming the center reloads its lists, so the deleted conversation drops out and the
        // count falls from 11 to 10.
        center.pause().resume(); // back on the message center
        waitUntil("Ivana gone", () -> "10 conversation".equals(text(activity, R.id.txtRight)));
        tab(activity, R.id.tabs, 1);
        // The deleted tab now holds its earlier conversation plus the one just deleted.
        RecyclerView deleted = list(activity, R.id.recyclerViewOfDeletedMessages, 2);
        details = open(deleted, "Ivana Kovač");
        list(details, R.id.recycleViewMessages, 2);
        // The same delete button, on a conversation opened from the deleted tab, moves it back.
        // After the center resumes, the deleted tab is back to one row and the inbox shows the
        // conversation again.
        find(details, R.id.btnDeleteConversation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitUntil("the details closed", details::isFinishing);

        center.pause().resume();
        waitUntil("one deleted", () -> names(deleted).equals(List.of("Luka Nikolić")));
        tab(activity, R.id.tabs, 0);
        waitUntil("Ivana back", () -> names(find(activity, INBOX)).contains("Ivana Kovač"));
    }

    /** Makes the shown sheet's window visible and focused, types into the recipient field and picks the first suggestion. */
    private static void pickFirst(View send, String typed) {
        // Unlike the inline steps in the picked-suggestion test, this waits for window focus
        // before typing, so the text change can open the popup.
        ViewRootImpl window = (ViewRootImpl) send.getRootView().getParent();
        window.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        AutoCompleteTextView recipient = send.findViewById(R.id.autoCompleteFindUser);
        recipient.requestFocus();
        waitUntil("the sheet's window focused", recipient::hasWindowFocus);
        recipient.setText(typed);
        waitUntil("the suggestions", recipient::isPopupShowing);
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks whatever row comes first, without checking its name.
        waitUntil("a suggestion", () -> suggestions.getChildCount() > 0);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
    }

    /**
     * Bold counts either as fake bold on the paint or as the bold bit in the typeface style. A
     * null typeface falls back to the paint check alone.
     */
    private static boolean bold(View row) {
        TextView message = row.findViewById(R.id.txtMessage);
        return message.getPaint().isFakeBoldText() || message.getTypeface() != null && (message.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void rowsRedrawnAfterAReadShowOnlyUnreadOnesAsUnread() {
        // Many unread conversations, so the redraw after a read reuses rows that looked unread.
        backend.data().messages.forEach(m -> m.isUnread = true);
        // The data now has every message unread, so most rows start marked before the first
        // conversation is opened.
        RecyclerView list = list(openCenter("Ana", EventsBaseActivity.class), INBOX, 10);
        open(list, "Marko Jovanović");
        // The wait needs c1's messages to the user read, no pending layout, and row 0 redrawn as
        // read. Only then are the rows stable enough to compare.
        waitUntil("the rows redrawn after c1 was read", () -> backend.data().messages.stream().noneMatch(m -> m.conversationId.equals("c1") && m.fkReceiverId.equals("u1") && m.isUnread)
                && !list.isLayoutRequested() && !markedUnread(list.getChildAt(0)));
        List<Boolean> unread = List.of(false, true, true, false, true, true, true, true, true, true);
        // The unread dot and the bold text must agree with the same expected list, row by row.
        assertEquals(unread, rows(list, MessageJobsTest::markedUnread));
        assertEquals(unread, rows(list, MessageJobsTest::bold));
    }

    @Test
    public void sendBeforeTheRecipientsArriveAsksForAPick() {
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        list(activity, INBOX, 10);
        // With connections dropped before the sheet opens, the recipient list never loads, so the
        // typed name cannot become a pick.
        backend.dropConnections = true;
        find(activity, R.id.btnSendMessage).performClick();
        View send = sheet(activity);
        type(send, R.id.edtMessageTitle, "Catalogue");
        type(send, R.id.edtMessageContent, "Here it is.");
        type(send, R.id.autoCompleteFindUser, "Marko");
        send.findViewById(R.id.btnSendMsg).performClick();
        waitUntil("please_select_attendee", () -> visibleTexts(send.getRootView()).contains("Please select an attendee"));
        assertEquals(0, sent());
    }

    @Test
    public void sentFromTheDeletedTabAfterTheSheetClosedOpensTheCenter() {
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        list(activity, INBOX, 10);
        tab(activity, R.id.tabs, 1);
        // Waits for the deleted list, then clicks the send button found inside the parent of the
        // deleted tab's scroll view, so the deleted tab's own copy of btnSendMessage is used
        // rather than the inbox's.
        list(activity, R.id.recyclerViewOfDeletedMessages, 1);
        ((View) find(activity, R.id.nestedScrollDeletedMessage).getParent()).findViewById(R.id.btnSendMessage).performClick();
        View send = sheet(activity);
        waitUntil("the recipients", () -> ((AutoCompleteTextView) send.findViewById(R.id.autoCompleteFindUser)).getAdapter() != null);
        type(send, R.id.edtMessageTitle, "Catalogue");
        type(send, R.id.edtMessageContent, "Here it is.");
        // A pick is needed, since a typed name alone is refused.
        pickFirst(send, "mar");
        send.findViewById(R.id.btnSendMsg).performClick();
        ((BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        // Executing the pending transactions removes the sheet at once, so the send's answer
        // arrives with no sheet attached. The test then expects the activity to start a new
        // message center and exactly one POST.
        activity.getSupportFragmentManager().executePendingTransactions(); // closed before the answer
        Intent[] next = new Intent[1];
        waitUntil("the message center started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MessageCenterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, sent());
    }

    /** A bare host: no screen shows the sent list, and the message center's recreate rests on its tab fragments. */
    public static class Host extends FragmentActivity implements MessageSentFragment.SendData {
        /**
         * Empty on purpose: the tests only need some host that implements the callback.
         */
        @Override
        public void getTotalCountOfSendMessages(int totalCount) {
        }
    }

    @Test
    public void sentListAndNewMessageSheetAreRestoredOnRecreate() {
        signIn("ana@example.com", "Ana12345!");
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        // The sent list is added to the content view with commitNow, so it exists before the sheet
        // is shown.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageSentFragment(host.get())).commitNow();
        new BottomSheetSendMessageFragment(host.get()).show(host.get().getSupportFragmentManager(), "");
        sheet(host.get());
        // Recreation rebuilds both fragments through the fragment manager. The sheet must get its
        // recipients again, and the sent list must ask the backend a second time, making two
        // requests.
        host.recreate();
        View send = sheet(host.get());
        waitUntil("the recipients", () -> ((AutoCompleteTextView) send.findViewById(R.id.autoCompleteFindUser)).getAdapter() != null);
        waitUntil("the sent list asked again", () -> backend.requests.stream().filter(r -> r.endsWith("/get-last-sent-messages-for-user")).count() == 2);
    }

    /** Scrolls to the other end first, so that reaching this end is a scroll change. */
    private static void scrollToEnd(NestedScrollView scroll, boolean top) {
        // For example, with top true and a child height of H, this scrolls to H and then to 0.
        // NestedScrollView clamps each value to its scroll range.
        int bottom = scroll.getChildAt(0).getHeight();
        scroll.scrollTo(0, top ? bottom : 0);
        scroll.scrollTo(0, top ? 0 : bottom);
    }

    /**
     * The process lifecycle is cast to LifecycleRegistry so that tests can push events into it by
     * hand.
     */
    private static androidx.lifecycle.LifecycleRegistry process() {
        return (androidx.lifecycle.LifecycleRegistry) androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle();
    }

    /** The app goes to the background (the process lifecycle's ON_PAUSE) and comes back. */
    private static void backgroundAndBack() {
        // The first ON_RESUME makes sure the registry is resumed, so the ON_PAUSE that follows is
        // a real move out of that state and the last event brings it back.
        process().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
        process().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
        process().handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
    }

    /**
     * Counts every request for conversation messages, whether it failed or succeeded.
     */
    private long conversationRequests() {
        return backend.requests.stream().filter(r -> r.endsWith("/get-conversation-messages")).count();
    }

    /**
     * Works like open, but returns the controller so the test can recreate or destroy the
     * conversation screen. Needs openCenter to have run first, because it reads center.
     */
    private ActivityController<MessageDetailsActivity> openController(RecyclerView list, String name) {
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.lytLinear).performClick();
        Intent[] next = new Intent[1];
        waitUntil("the conversation", () -> (next[0] = shadowOf(center.get()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MessageDetailsActivity.class, next[0]).setup();
    }

    @Test
    public void messageCenterRecreatedShowsBothTabs() {
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        list(activity, INBOX, 10);
        tab(activity, R.id.tabs, 1);
        list(activity, R.id.recyclerViewOfDeletedMessages, 1);
        // Recreating with the deleted tab selected. center.get() then returns the new instance,
        // and both tabs must still load.
        center.recreate();
        assertEquals(List.of("Luka Nikolić"), names(list(center.get(), R.id.recyclerViewOfDeletedMessages, 1)));
        tab(center.get(), R.id.tabs, 0);
        assertEquals("Marko Jovanović", names(list(center.get(), INBOX, 10)).get(0));
    }

    @Test
    public void conversationRecreatedWithItsReplySheetKeepsItsUsers() {
        ActivityController<MessageDetailsActivity> details = openController(list(openCenter("Ana", EventsBaseActivity.class), INBOX, 10), "Marko Jovanović");
        list(details.get(), R.id.recycleViewMessages, 10);
        find(details.get(), R.id.btnMessageReply).performClick();
        sheet(details.get());
        // The reply sheet survives recreation. A reply sent from it must still go from u1 to u2 in
        // c1, which shows the users were restored with it.
        details.recreate();
        RecyclerView messages = list(details.get(), R.id.recycleViewMessages, 10);
        assertEquals("Marko Jovanović", text(details.get(), R.id.txtSenderName));
        View reply = sheet(details.get());
        type(reply, R.id.edtMessageContent, "See you at table 3.");
        reply.findViewById(R.id.btnReply).performClick();
        waitUntil("the reply shown", () -> text(messages.getChildAt(messages.getChildCount() - 1), R.id.txtMessageContent).startsWith("See you at table 3."));
        Data.Message last = backend.data().messages.get(backend.data().messages.size() - 1);
        assertEquals(List.of("c1", "u1", "u2"), List.of(last.conversationId, last.fkSenderId, last.fkReceiverId));
        tab(details.get(), R.id.tabsNewMessage, 1);
        waitUntil("the profile", () -> "marko@example.com".equals(text(details.get(), R.id.txtEmail)));
    }

    @Test
    public void conversationReloadsOnceInTheBackgroundAndClosedScreensStopListening() {
        ActivityController<MessageDetailsActivity> details = openController(list(openCenter("Ana", EventsBaseActivity.class), INBOX, 10), "Marko Jovanović");
        RecyclerView messages = list(details.get(), R.id.recycleViewMessages, 10);
        // Remembers the observer count before any background event, so the removals can be
        // measured later.
        int observers = process().getObserverCount();
        backgroundAndBack();
        // Coming back from the background reloads once: two requests in total. The adapter still
        // holds 10 items, so the reload replaces page 1 instead of appending it.
        waitUntil("page 1 again", () -> conversationRequests() == 2 && !find(details.get(), R.id.progressBar).isShown());
        assertEquals("page 1 not doubled", 10, messages.getAdapter().getItemCount());

        details.pause().stop().destroy();
        center.pause().stop().destroy();
        // Destroying both screens must remove exactly five process-lifecycle observers from the
        // baseline.
        assertEquals("the center's, the conversation's and its fragment's observers, and both screens' base ones, removed", observers - 5, process().getObserverCount());
        backgroundAndBack();
        // Waits half a second of wall-clock time, then checks that no third conversation request
        // was made once the screens were gone.
        long until = System.currentTimeMillis() + 500;
        waitUntil("a moment", () -> System.currentTimeMillis() > until);
        assertEquals(2, conversationRequests());
    }

    @Test
    public void conversationPagingAsksAgainAfterAFailureAndKeepsItsMessagesAtTheEnd() {
        MessageDetailsActivity details = open(list(openCenter("Ana", EventsBaseActivity.class), INBOX, 10), "Marko Jovanović");
        RecyclerView messages = list(details, R.id.recycleViewMessages, 10);
        NestedScrollView scroll = find(details, R.id.nestedScrollView);
        // Dropping connections makes the older-page request fail. The wait only needs the request
        // made and the progress bar hidden again.
        backend.dropConnections = true;
        scrollToEnd(scroll, true);
        waitUntil("the failed page let go", () -> conversationRequests() > 1 && !find(details, R.id.progressBar).isShown());

        backend.dropConnections = false;
        // After the failure, scrolling again must ask again and load the second page, giving 11
        // messages.
        scrollToEnd(scroll, true);
        list(details, R.id.recycleViewMessages, 11);
        long asked = conversationRequests();
        // A third page comes back empty, so the list stays at 11 and the oldest message stays at
        // child 0.
        scrollToEnd(scroll, true);
        waitUntil("the empty page 3", () -> conversationRequests() > asked && !find(details, R.id.progressBar).isShown());
        list(details, R.id.recycleViewMessages, 11);
        assertEquals("Hello Marko,\nshall we meet at the forum?", text(messages.getChildAt(0), R.id.txtMessageContent));
    }

    @Test
    public void messageListsLetGoOfFailedLoadsAndPageOnAfterwards() {
        // These ten conversations, d0 to d9, are deleted for receiver u1, lifting the deleted tab
        // from 1 to 11 rows so that it pages like the inbox.
        for (int i = 0; i < 10; i++) { // ten more deleted conversations, so that the deleted tab pages too
            Data.Message m = new Data.Message();
            m.pkMessageId = String.valueOf(900 + i);
            m.conversationId = "d" + i;
            m.fkSenderId = "u2";
            m.fkReceiverId = "u1";
            m.content = "Old news";
            m.sendOn = "2020-01-01T10:00:00.000";
            m.isDeletedForReceiver = true;
            backend.data().messages.add(m);
        }
        MessageCenterActivity activity = openCenter("Ana", EventsBaseActivity.class);
        for (int[] ids : new int[][] {{INBOX, R.id.nestedScrollReceivedMessage}, {R.id.recyclerViewOfDeletedMessages, R.id.nestedScrollDeletedMessage}}) {
            tab(activity, R.id.tabs, ids[0] == INBOX ? 0 : 1);
            list(activity, ids[0], 10);
            NestedScrollView scroll = find(activity, ids[1]);
            // Records the request count so the wait knows a new request, the failing one, has been
            // made.
            int asked = backend.requests.size();
            backend.dropConnections = true;
            scrollToEnd(scroll, false);
            // The progress bar is looked up inside this tab's scroll view, since each tab has its
            // own.
            waitUntil("the failed page let go", () -> backend.requests.size() > asked && !scroll.findViewById(R.id.progressBar).isShown());
            backend.dropConnections = false;
            scrollToEnd(scroll, false);
            list(activity, ids[0], 11);
        }

        backend.dropConnections = true;
        // A second center is started with connections dropped. The inbox and deleted progress bars
        // must both hide after their first loads fail.
        MessageCenterActivity failed = Robolectric.buildActivity(MessageCenterActivity.class, activity.getIntent()).setup().get();
        waitUntil("the failed inbox let go", () -> !find(failed, R.id.inboxProgressBar).isShown());
        tab(failed, R.id.tabs, 1);
        waitUntil("the failed deleted list let go", () -> !find(failed, R.id.deletedProgressBar).isShown());
    }

    @Test
    public void replyThatFailsLeavesTheSheetToSendAgain() {
        MessageDetailsActivity details = open(list(openCenter("Marko", EventsBaseActivity.class), INBOX, 2), "Ana Petrović");
        RecyclerView messages = list(details, R.id.recycleViewMessages, 10);
        find(details, R.id.btnMessageReply).performClick();
        View reply = sheet(details);
        type(reply, R.id.edtMessageContent, "See you at table 3.");
        backend.dropConnections = true;
        reply.findViewById(R.id.btnReply).performClick();
        // The wait needs the POST counted and the loading dialog closed, so the failed reply has
        // finished before the retry.
        waitUntil("the loading dialog gone", () -> sent() > 0 && !com.page.eventmanagement.Helpers.LoadingHelper.dialog.isShowing());

        backend.dropConnections = false;
        // The retry from the same sheet needs the throttle window passed, then must show the reply
        // as the last message.
        tapClock.advanceTimeBy(1, TimeUnit.SECONDS);
        reply.findViewById(R.id.btnReply).performClick();
        waitUntil("the reply shown", () -> text(messages.getChildAt(messages.getChildCount() - 1), R.id.txtMessageContent).startsWith("See you at table 3."));
    }
}

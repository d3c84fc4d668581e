/*
 * Robolectric tests of the event-feedback screen for event 14, run against the stubbed backend
 * that AppHarness provides. Each test signs a user in and opens FeedbackActivity, either through
 * ScheduleActivity with reminder extras or directly. It then waits on the backend's recorded
 * requests or on the question list's child count, taps views, and checks both the layout and what
 * reached backend.data(). The four question rows in linearLayout are addressed by index 0 to 3.
 * Option views are addressed by plain ids: 1 to 3 in the radio row and 4 to 6 in the checkbox row.
 * Some tests set backend.dropConnections so that the questions' request fails before send is
 * tapped.
 */
package com.page.eventmanagement.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Activities.FeedbackActivity;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.AppHarness;
import com.page.eventmanagement.Fragments.FeedbackFragment;
import com.page.eventmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubbackend.Data;

/** Issue 11, J20: event feedback, reached from a feedback reminder of finished event 14. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest extends AppHarness {

    /** The extras NotificationAdapter.openScheduleActivity puts for the reminder of event 14. */
    private FeedbackActivity openFromReminder() {
        // The extras are taken from the stub's own event 14, so name, dates and theme match what
        // the backend holds.
        Data.Event event = backend.data().event(14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("EventName", event.name).putExtra("StartDate", event.startDate)
                .putExtra("EndDate", event.endDate).putExtra("eventId", 14)
                .putExtra("isNotification", true).putExtra("themeID", event.fkThemeId);
        // With isNotification set, ScheduleActivity is expected to start FeedbackActivity itself;
        // follow hands back that next activity.
        FeedbackActivity feedback = follow(launch(ScheduleActivity.class, intent), FeedbackActivity.class);
        LinearLayout questions = find(feedback, R.id.linearLayout);
        // Waiting for all four rows keeps the index-based getChildAt lookups in the tests from
        // landing on a row not yet added.
        waitUntil("the questions", () -> questions.getChildCount() == 4);
        return feedback;
    }

    /** FeedbackActivity as ScheduleActivity starts it for a reminder of event 14. */
    private FeedbackActivity openFeedback() {
        FeedbackActivity feedback = launchFeedback();
        // The wait ends once the questions' POST is recorded and either at least one row exists or
        // the success layout is visible. It therefore serves both a user who still has to answer
        // and one who already has.
        waitUntil("the questions or their 400", () -> backend.requests.contains("POST /api/Questions/get-questions-for-event-feedback")
                && (((LinearLayout) find(feedback, R.id.linearLayout)).getChildCount() > 0 || find(feedback, R.id.lytSuccessfully).getVisibility() == View.VISIBLE));
        return feedback;
    }

    /**
     * Starts FeedbackActivity directly with fixed extras and does not wait for anything, so
     * callers choose what to wait on.
     */
    private static FeedbackActivity launchFeedback() {
        return launch(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("eventId", 14).putExtra("EventName", "Annual Chamber Assembly").putExtra("themeID", 5));
    }

    /**
     * Gives the user's stored answers for event 14 as "questionId=content" in stored order, so
     * comparing with a List also checks the order.
     */
    private List<String> answersOf(String userId) {
        return backend.data().answers.stream().filter(a -> a.userId.equals(userId) && a.fkEventId == 14)
                .map(a -> a.fkQuestionId + "=" + a.content).collect(Collectors.toList());
    }

    @Test
    public void answeredFeedbackIsSentAndTheHomeOpens() {
        signIn("ana@example.com", "Ana12345!");
        FeedbackActivity feedback = openFromReminder();
        LinearLayout questions = find(feedback, R.id.linearLayout);
        assertEquals("Annual Chamber Assembly", ((TextView) find(feedback, R.id.txtEventName)).getText().toString());
        assertEquals("What did you like most about the event? *", ((TextView) questions.getChildAt(0).findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("How would you rate the organisation? *", ((TextView) questions.getChildAt(1).findViewById(R.id.txtRadioQuestion)).getText().toString());
        assertEquals("Which sessions did you attend?", ((TextView) questions.getChildAt(2).findViewById(R.id.txtQuestionCheckbox)).getText().toString());
        assertEquals(3, ((RadioGroup) questions.getChildAt(1).findViewById(R.id.radioGroup)).getChildCount());
        // The fourth row's help button stays gone, while the checkbox row's help button, tapped
        // next, opens a popup window.
        assertEquals(View.GONE, questions.getChildAt(3).findViewById(R.id.btnHelpText).getVisibility());

        questions.getChildAt(2).findViewById(R.id.btnHelpTextCheckbox).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Choose all that apply.", ((TextView) popup.findViewById(R.id.helpText)).getText().toString());

        ((TextView) questions.getChildAt(0).findViewById(R.id.edtAnswer)).setText("The talks.");
        // Option id 2 is the second radio button of row 1, whose answer is expected to be stored
        // as "Good".
        questions.getChildAt(1).findViewById(2).performClick();
        // Tapping 4, then 6, then 4 again unchecks option 4, so only option 6 ("Board elections")
        // is expected for question 3.
        questions.getChildAt(2).findViewById(4).performClick();
        questions.getChildAt(2).findViewById(6).performClick();
        questions.getChildAt(2).findViewById(4).performClick();
        find(feedback, R.id.btnSendFeedback).performClick();

        // The answers POST is asynchronous, so the test polls the stored answers instead of
        // asserting right after the tap.
        waitUntil("the answers", () -> !answersOf("u1").isEmpty());
        assertEquals(List.of("1=The talks.", "2=Good", "3=Board elections"), answersOf("u1"));
        // After a successful send, the home screen is expected to be the next activity started.
        follow(feedback, EventsBaseActivity.class);
    }

    @Test
    public void requiredQuestionsLeftEmptyAreMarkedAndNothingIsSent() {
        // Makes the third stored question, the checkbox row, required as well, so its options must
        // be marked too.
        backend.data().questions.get(2).isRequired = true;
        signIn("ana@example.com", "Ana12345!");
        FeedbackActivity feedback = openFeedback();
        LinearLayout questions = find(feedback, R.id.linearLayout);
        ((TextView) questions.getChildAt(3).findViewById(R.id.edtAnswer)).setText("More coffee.");
        // Option 5 is tapped twice and ends unchecked, so the required checkbox question still
        // counts as unanswered.
        questions.getChildAt(2).findViewById(5).performClick();
        questions.getChildAt(2).findViewById(5).performClick();
        find(feedback, R.id.btnSendFeedback).performClick();

        String message = feedback.getString(R.string.please_answer_all_required_questions);
        waitUntil("the snackbar", () -> visibleTexts(feedback.getWindow().getDecorView()).contains(message));
        TextInputLayout text = questions.getChildAt(0).findViewById(R.id.lytAnswer);
        // The error is a single space, which flags the field without showing message text.
        assertEquals(" ", text.getError().toString());
        // Row 3 has text, so it must carry no error.
        assertNull(((TextInputLayout) questions.getChildAt(3).findViewById(R.id.lytAnswer)).getError());
        int red = ContextCompat.getColor(feedback, R.color.red);
        // Options 1 to 3 are the radio buttons of row 1, and 4 to 6 the checkboxes of row 2; every
        // one must be tinted red.
        for (int option = 1; option <= 6; option++) {
            if (option <= 3) assertEquals(red, ((RadioButton) questions.getChildAt(1).findViewById(option)).getButtonTintList().getDefaultColor());
            else assertEquals(red, ((CheckBox) questions.getChildAt(2).findViewById(option)).getButtonTintList().getDefaultColor());
        }
        ((TextView) questions.getChildAt(0).findViewById(R.id.edtAnswer)).setText("x");
        // Typing clears the error at once, without another send.
        assertNull(text.getError());
        assertFalse(backend.requests.contains("POST /api/Questions/add-question-answers"));
    }

    @Test
    public void alreadyAnsweredFeedbackShowsTheSuccessLayout() {
        signIn("marko@example.com", "Marko12345!");
        FeedbackActivity feedback = openFeedback();
        assertEquals(View.VISIBLE, find(feedback, R.id.lytSuccessfully).getVisibility());
        assertEquals(View.GONE, find(feedback, R.id.btnSendFeedback).getVisibility());
        assertEquals(0, ((LinearLayout) find(feedback, R.id.linearLayout)).getChildCount());
    }

    /** Send tapped while the questions' request has failed: the app does not crash and sends nothing. */
    @Test
    public void sendWithoutQuestionsSendsNothing() {
        signIn("ana@example.com", "Ana12345!");
        // Makes the questions' request fail, so the send tap below meets a screen with no rows.
        backend.dropConnections = true;
        List<Throwable> crashes = new ArrayList<>();
        // The current handler is swapped for one that collects uncaught exceptions, so a crash
        // from the tap becomes a list entry; finally puts the original back for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            FeedbackActivity feedback = launchFeedback();
            waitUntil("the questions' request", () -> backend.requests.contains("POST /api/Questions/get-questions-for-event-feedback"));
            find(feedback, R.id.btnSendFeedback).performClick();
            // The condition is already true, so this is a single pass through waitUntil after the
            // tap, before the checks.
            waitUntil("the tap", () -> true);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
        assertFalse(backend.requests.contains("POST /api/Questions/add-question-answers"));
    }

    /** FeedbackFragment (no screen hosts it yet) in a plain host: send before its questions, then the host re-created. */
    @Test
    public void feedbackFragmentSurvivesItsHostBeingRecreated() {
        signIn("ana@example.com", "Ana12345!");
        backend.dropConnections = true;
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment takes its host and a RelativeLayout in its constructor, while eventId
        // reaches it through the arguments Bundle.
        FeedbackFragment fragment = new FeedbackFragment(host.get(), new RelativeLayout(host.get()));
        Bundle arguments = new Bundle();
        arguments.putInt("eventId", 14);
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view exists before the request
        // wait and the click.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil("the questions' request", () -> backend.requests.contains("POST /api/Questions/get-questions-for-event-feedback"));
        fragment.requireView().findViewById(R.id.btnSendFeedback).performClick();
        // Connections come back before recreate, so the restored fragment's questions request can
        // succeed.
        backend.dropConnections = false;

        // recreate tears the activity down and rebuilds it, and the fragment manager restores the
        // fragment from saved state with its arguments.
        host.recreate();
        Fragment restored = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        LinearLayout questions = restored.requireView().findViewById(R.id.linearLayout);
        waitUntil("the restored fragment's questions", () -> questions.getChildCount() == 4);
        // The send tapped before recreation must still not have produced an answers POST.
        assertFalse(backend.requests.contains("POST /api/Questions/add-question-answers"));
    }
}

/*
 * Builds a feedback form for one event from questions fetched from the server, checks required
 * answers when Send is tapped, and hands the collected answers to AnswersHelper for upload.
 * onCreate reads the event extras, applies the theme and starts the question request. The response
 * callback fills the questions list, creates the FeedbackHelper and lays out one view per question
 * in the same order. The Send handler depends on that order: child view i of linearLayout is
 * checked against questions.get(i) and the helper's answer at position i. Until the response
 * arrives, feedbackHelper stays null and Send does nothing.
 */
package com.page.eventmanagement.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.AnswersHelper;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.FeedbackHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Feedback.GetQuestionsRequestModel;
import com.page.eventmanagement.Models.Feedback.GetQuestionsResponseModel;
import com.page.eventmanagement.Models.Feedback.QuestionModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {

    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private AnswersHelper answerHelper;
    private FeedbackHelper feedbackHelper;
    /**
     * Filled once from the server response; its indexes are shared with linearLayout's children
     * and with FeedbackHelper's answer positions.
     */
    private List<QuestionModel> questions;
    private GetQuestionsRequestModel requestModel;
    private RelativeLayout lyt, lytSuccessfully;
    private LinearLayout linearLayout;
    private ScrollView scrollView;
    private String eventName;
    private int eventId;
    private ImageButton btnClose;
    private TextView txtEventName, txtFeedback;
    private Button btnSendFeedback;
    /**
     * Starts each Send attempt as true, and any of the three per-question checks may clear it.
     */
    private boolean isValidate;
    private int themeID;
    /**
     * Set by a first back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferenceManager = new PreferenceManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        txtEventName = findViewById(R.id.txtEventName);
        txtFeedback = findViewById(R.id.txtFeedback);
        btnSendFeedback = findViewById(R.id.btnSendFeedback);
        linearLayout = findViewById(R.id.linearLayout);
        scrollView = findViewById(R.id.scrollView);
        lytSuccessfully = findViewById(R.id.lytSuccessfully);
        lyt = findViewById(R.id.lyt);
        btnClose = findViewById(R.id.btnClose);

        apiInterface = Api.getAPI();
        questions = new ArrayList<>();

        // All three extras are read from the starting Intent, so the Intent must carry an extras
        // bundle.
        eventId = getIntent().getExtras().getInt("eventId");
        themeID = getIntent().getExtras().getInt("themeID");
        eventName = getIntent().getExtras().getString("EventName");
        txtEventName.setText(eventName);


        // The theme id is stored before the primary colour is read from the activity theme below.
        preferenceManager.setThemeID(themeID);
        preferenceManager.setColors();

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        txtFeedback.setBackgroundColor(color);
        // Theme ids 7, 8 and 9 get black header text and every other id gets white, on the
        // resolved colorPrimary background.
        if (themeID == 7 || themeID == 8 || themeID == 9) {
            txtFeedback.setTextColor(Color.BLACK);
        } else {
            txtFeedback.setTextColor(Color.WHITE);
        }

        getEventQuestions();
    }

    @Override
    public void onStart() {
        super.onStart();

        btnClose.setOnClickListener(v -> {
            Intent intent = new Intent(FeedbackActivity.this, EventsBaseActivity.class);
            startActivity(intent);
        });


        // throttleFirst passes the first click and drops any others within the next 1000 ms, so a
        // quick double tap sends at most once.
        RxView.clicks(btnSendFeedback).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe((unit) -> {
            // Until the questions have arrived there is no form and nothing to send.
            if (feedbackHelper == null) return;
            isValidate = true;
            // Child views are matched to questions by position, which holds because createViews
            // inserts view i at index i.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View v = linearLayout.getChildAt(i);
                // A child's question type is recognised by which parent id it contains, and
                // anything without a text or radio parent is treated as a checkbox question.
                if (v.findViewById(R.id.lytTextParent) != null) {
                    setErrorOnQuestionText(v, i);
                } else if (v.findViewById(R.id.lytRadioParent) != null) {
                    setErrorOnQuestionRadio(v, i);
                } else {
                    setErrorOnQuestionCheckbox(v, i);
                }
            }

            if (isValidate) {
                answerHelper = new AnswersHelper(getApplicationContext(), feedbackHelper.getAnswerResponses(), questions, btnSendFeedback, scrollView);
                answerHelper.sendAnswers(eventId);
            } else {
                preferenceManager.showSnackBar(lyt, getResources().getString(R.string.please_answer_all_required_questions));
            }
        });


    }

    private void setErrorOnQuestionText(View v, int i) {
        TextInputEditText edtAnswer = v.findViewById(R.id.edtAnswer);
        TextInputLayout lytAnswer = v.findViewById(R.id.lytAnswer);

        String edtText = edtAnswer.getText().toString();
        // A required text answer counts as missing only when empty, so a single space passes; the
        // one-space error string puts the field in its error state without visible text.
        if (questions.get(i).getIsRequired() && edtText.length() == 0) {
            isValidate = false;
            lytAnswer.setError(" ");
        }
    }

    private void setErrorOnQuestionRadio(View v, int i) {

        RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
        // A radio question is unanswered when the helper has no answer stored at this position.
        if (questions.get(i).getIsRequired() && feedbackHelper.getAnswersOnPosition(i) == null) {
            isValidate = false;
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                // Buttons are looked up by option id, which assumes the group's child count equals
                // the question's option count.
                RadioButton radioButtonOption = radioGroup.findViewById(questions.get(i).getQuestionOptions().get(j).getPkQuestionOptionId());
                radioButtonOption.setButtonTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.red));
            }
        }
    }

    private void setErrorOnQuestionCheckbox(View v, int i) {

        // A checkbox answer is missing when the helper holds either no list or an empty one at
        // this position, for example after every box was unticked.
        if (questions.get(i).getIsRequired() && (feedbackHelper.getAnswersOnPosition(i) == null ||
                feedbackHelper.getAnswersOnPosition(i).size() == 0)) {
            // Both missing cases are stored the same way, as a null answer at this position.
            feedbackHelper.putAnswerNullOnPosition(i);
            isValidate = false;

            for (int j = 0; j < questions.get(i).getQuestionOptions().size(); j++) {
                CheckBox checkBox = v.findViewById(questions.get(i).getQuestionOptions().get(j).getPkQuestionOptionId());
                checkBox.setButtonTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.red));
            }
        }
    }


    public void getEventQuestions() {
        requestModel = new GetQuestionsRequestModel();
        requestModel.setFkEventId(eventId);
        requestModel.setPageNum(1);
        // A single page of up to 1000 questions is requested, so every question of an event up to
        // that size arrives in one response.
        requestModel.setPageSize(1000);
        String token = preferenceManager.getToken();
        apiInterface.getQuestions(token, requestModel).enqueue(new Callback<GetQuestionsResponseModel>() {
            @Override
            public void onResponse(Call<GetQuestionsResponseModel> call, Response<GetQuestionsResponseModel> response) {
                if (response.isSuccessful()) {
                    GetQuestionsResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        questions.addAll(responseModel.getQuestions());
                        feedbackHelper = new FeedbackHelper(getApplicationContext(), questions);
                        createViews();
                    }
                } else {
                    // A 400 response shows lytSuccessfully and hides the Send button instead of
                    // building a form.
                    if (response.code() == 400) {
                        lytSuccessfully.setVisibility(View.VISIBLE);
                        btnSendFeedback.setVisibility(View.GONE);
                    } else if (response.code() == 602 || response.code() == 401) {
                        // On 401 or 602 the token is refreshed, but the question request is not
                        // repeated here.
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetQuestionsResponseModel> call, Throwable t) {

            }
        });

    }


    private void createViews() {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionType().equals(Constants.QUESTION_TYPE_TEXT)) {
                View v = feedbackHelper.createTextQuestion(questions.get(i),i);
                // Inserting at index i keeps child order equal to question order, which the Send
                // checks rely on.
                linearLayout.addView(v, i, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                feedbackHelper.setMarginBottom(v);
            } else {
                if (questions.get(i).getQuestionType().equals(Constants.QUESTION_TYPE_RADIO)) {
                    View v = feedbackHelper.createRadioQuestion(questions.get(i),i);
                    linearLayout.addView(v, i, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    feedbackHelper.setMarginBottom(v);
                } else {
                    View v = feedbackHelper.createCheckboxQuestion(questions.get(i),i);
                    linearLayout.addView(v, i, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    feedbackHelper.setMarginBottom(v);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first leaves the activity and opens
        // EventsBaseActivity; for example, presses at 0 s and 1.5 s exit, while a press at 2.5 s
        // only starts a new 2 s window.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            startActivity(new Intent(FeedbackActivity.this,EventsBaseActivity.class));
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        preferenceManager.showSnackBar(lyt, this.getResources().getString(R.string.please_click_back_again_to_exit));

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


}

/*
 * Turns a feedback form's collected answers into one request for an event and posts it to the
 * server. Callers pass the questions and a parallel list of answers, where entry i holds the
 * chosen or typed strings for question i, or null if it was left out. sendAnswers first calls
 * createRequestModel, which walks both lists by index and appends entries to a list kept in the
 * helper, then sends the request asynchronously with the stored token.
 */
package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Feedback.AnswerOptionModel;
import com.page.eventmanagement.Models.Feedback.QuestionAnswerModel;
import com.page.eventmanagement.Models.Feedback.QuestionAnswerRequestModel;
import com.page.eventmanagement.Models.Feedback.QuestionModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswersHelper {
    private Context context;
    private PreferenceManager preferenceManager;


    private IApi apiInterface;
    private List<List<String>> answers;
    private List<QuestionModel> questions;
    /**
     * Filled by createRequestModel and never emptied here, so it keeps every entry appended since
     * this helper was built.
     */
    private List<QuestionAnswerModel> questionAnswerModels = new ArrayList<>();
    private QuestionAnswerRequestModel answerRequestModel;
    private Button btnSendFeedback;
    private CardView cardView;
    private ScrollView scrollView;
    private RelativeLayout lytSuccessfully, lytOfFloatingBtn;

    public AnswersHelper(Context context, List<List<String>> answers, List<QuestionModel> questions, Button btnSendFeedback, CardView cardView, ScrollView scrollView, RelativeLayout lytOfFloatingBtn, RelativeLayout lytSuccessfully) {
        this.context = context;
        this.answers = answers;
        this.apiInterface = Api.getAPI();
        this.preferenceManager = new PreferenceManager(context);
        this.questions = questions;
        this.btnSendFeedback = btnSendFeedback;
        answerRequestModel = new QuestionAnswerRequestModel();
        this.lytOfFloatingBtn = lytOfFloatingBtn;
        this.cardView = cardView;
        this.scrollView = scrollView;
        this.lytSuccessfully = lytSuccessfully;
    }


    /**
     * Shorter form that stores only the button and scroll view among the views, leaving the card
     * and both layouts null.
     */
    public AnswersHelper(Context context, List<List<String>> answers, List<QuestionModel> questions, Button btnSendFeedback, ScrollView scrollView) {
        this.context = context;
        this.answers = answers;
        this.apiInterface = Api.getAPI();
        this.preferenceManager = new PreferenceManager(context);
        this.questions = questions;
        this.btnSendFeedback = btnSendFeedback;
        answerRequestModel = new QuestionAnswerRequestModel();
        this.scrollView = scrollView;
    }

    /**
     * Questions and answers are matched by position, so answers needs at least as many entries as
     * questions. The type string is compared against "text", "radio" and "checkbox"; a question of
     * any other type adds nothing.
     */
    private void createRequestModel(Integer eventId) {
        answerRequestModel.setFkEventId(eventId);
        for (int i = 0; i < questions.size(); i++) {
            QuestionAnswerModel questionAnswerModel = new QuestionAnswerModel();
            questionAnswerModel.setFkQuestionId(questions.get(i).getPkQuestionId());

            ArrayList<AnswerOptionModel> answerOptionModels = new ArrayList<>();
            //IF IS TEXT FIELD
            if (questions.get(i).getQuestionType().equals("text")) {
                AnswerOptionModel answerOptionModel = new AnswerOptionModel();
                // A null entry means the question was not answered and adds nothing; a non-null
                // but empty list makes get(0) throw.
                if (answers.get(i) != null) {
                    answerOptionModel.setContent(answers.get(i).get(0));
                    answerOptionModels.add(answerOptionModel);
                    questionAnswerModel.setAnswerOptions(answerOptionModels);
                    questionAnswerModels.add(questionAnswerModel);
                }
            }
            //IF IS RADIO

            if (questions.get(i).getQuestionType().equals("radio")) {
                if (answers.get(i) != null) {
                    for (int j = 0; j < answers.get(i).size(); j++) {
                        AnswerOptionModel answerOptionModel = new AnswerOptionModel();
                        answerOptionModel.setContent(answers.get(i).get(j));
                        answerOptionModels.add(answerOptionModel);
                        questionAnswerModel.setAnswerOptions(answerOptionModels);
                        questionAnswerModels.add(questionAnswerModel);
                    }

                }
            }

            //IF IS CHECKBOX
            if (questions.get(i).getQuestionType().equals("checkbox")) {
                // All selected boxes go into one entry that is appended once after the loop; for
                // answers ["A", "B"] the entry carries two options, A then B.
                if (answers.get(i) != null) {
                    for (int j = 0; j < answers.get(i).size(); j++) {
                        AnswerOptionModel answerOptionModel = new AnswerOptionModel();
                        answerOptionModel.setContent(answers.get(i).get(j));
                        answerOptionModels.add(answerOptionModel);
                        questionAnswerModel.setAnswerOptions(answerOptionModels);
                    }
                    questionAnswerModels.add(questionAnswerModel);
                }
            }
            answerRequestModel.setQuestionAnswers(questionAnswerModels);
        }
    }

    /**
     * The request body is built from the current field state before the call is enqueued; the
     * reply arrives later on the callback, after this method has returned.
     */
    public void sendAnswers(int id) {
        createRequestModel(id);
        apiInterface.addAnswers(preferenceManager.getToken(), answerRequestModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Intent intent = new Intent(context, EventsBaseActivity.class);
                    // Needed when context is not an Activity, since Android will not start an
                    // activity from such a context without a new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                }
                else if (response.code()==602||response.code()==401){
                    preferenceManager.refreshToken();
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }


}

/*
 * Builds a feedback form for one event from the questions the server returns in a single request
 * of up to 1000 items, and sends the answers. getEventQuestions stores the questions and sets the
 * count heading, the empty image, the send button and the host's bottom margin. createViews then
 * has FeedbackHelper inflate one view per question into linearLayout, in the same order as the
 * list. When the send button is clicked, child i is checked against questions.get(i), each
 * required question left unanswered is marked, and the answers go to AnswersHelper.sendAnswers
 * only if none failed. A 400 reply shows lytSuccessfully in place of the form.
 */
package com.page.eventmanagement.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment {

    private Context context;
    private View currentStatus;
    private ImageView imgListEmpty;
    private View view;
    private TextView txtRight;
    private TextView txtCurrentPage;
    private int eventId;
    private LinearLayout linearLayout;

    private PreferenceManager preferenceManager;
    private List<QuestionModel> questions;
    private GetQuestionsRequestModel requestModel;
    private IApi apiInterface;
    private FeedbackHelper feedbackHelper;
    private Button btnSendFeedback;
    /**
     * Each click sets this back to true, and any failing question check clears it.
     */
    private boolean isValidate;
    private AnswersHelper answerHelper;
    private ScrollView scrollView;
    /**
     * This is the count the server reports. It decides the heading text, the empty image, whether
     * the send button is visible and the host's bottom margin.
     */
    private int totalCount;
    /**
     * The host layout given to the constructor. This fragment changes its bottom margin. It is
     * null when the system re-created the fragment.
     */
    private RelativeLayout lytOfFloatingBtn;
    private CardView cardView;
    private RelativeLayout lytSuccessfully;
    private ImageView imgEmpty;



    public FeedbackFragment() {
    }

    /**
     * The context stored here is replaced in onAttach and cleared in onDetach.
     */
    public FeedbackFragment(Context context, RelativeLayout lytOfFloatingBtn) {
        this.context = context;
        this.lytOfFloatingBtn = lytOfFloatingBtn;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_feedback, container, false);

        currentStatus = view.findViewById(R.id.currentStatus);
        imgListEmpty = view.findViewById(R.id.imgListEmpty);
        cardView = view.findViewById(R.id.cardView);
        btnSendFeedback = view.findViewById(R.id.btnSendFeedback);
        scrollView = view.findViewById(R.id.scrollView);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        linearLayout = view.findViewById(R.id.linearLayout);
        lytSuccessfully = view.findViewById(R.id.lytSuccessfully);
        imgEmpty = view.findViewById(R.id.imgEmpty);

        txtCurrentPage.setText(R.string.Feedback);

        // The arguments Bundle must exist, or this throws. If the "eventId" key is missing, getInt
        // returns 0.
        eventId = getArguments().getInt("eventId");

        // The reply's questions are appended to this list, so it must start empty.
        questions = new ArrayList<>();

        // The context set in onAttach is already available here, because onAttach runs before
        // onCreateView.
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();

        getEventQuestions();

        return view;
    }

    /**
     * A total of 1 uses the singular string, and every other total, including 0, uses the plural
     * one.
     */
    private void setTotalCountWithText(){
        if(isAdded()){
            if(totalCount==1)
                txtRight.setText(totalCount + " " + getResources().getString(R.string.question));
            else
                txtRight.setText(totalCount + " " + getResources().getString(R.string.questions));
        }
    }

    /**
     * Asks for page 1 with a page size of 1000, so one reply holds the whole form.
     */
    public void getEventQuestions(){

        requestModel = new GetQuestionsRequestModel();
        requestModel.setFkEventId(eventId);
        requestModel.setPageNum(1);
        requestModel.setPageSize(1000);

        apiInterface.getQuestions(preferenceManager.getToken(), requestModel).enqueue(new Callback<GetQuestionsResponseModel>() {
            @Override
            public void onResponse(Call<GetQuestionsResponseModel> call, Response<GetQuestionsResponseModel> response) {
                if(response.isSuccessful()) {

                    cardView.setVisibility(View.GONE);
                    GetQuestionsResponseModel model = response.body();
                    // A successful reply is expected to have a body, and its total is used before
                    // the questions are read.
                    totalCount = model.getTotalCount();
                    setTotalCountWithText();
                    showImageIfListEmpty();
                    setBtnSend();

                    if (response != null) {
                        questions.addAll(model.getQuestions());

                        setBtnSend();
                        // If the fragment is no longer added, feedbackHelper is not created, and
                        // createViews builds no views because each of its branches checks isAdded.
                        if(isAdded())
                            feedbackHelper = new FeedbackHelper(context, questions);
                        createViews();
                    }
                }
                else {
                    // A 400 reply hides the form, shows lytSuccessfully and sets the host's bottom
                    // margin to 0.
                    if (response.code() == 400){
                        if (isAdded()){

                            cardView.setVisibility(View.GONE);
                            lytSuccessfully.setVisibility(View.VISIBLE);

                            setBottomMargin(0,lytOfFloatingBtn);
                        }

                    }
                    else if (response.code() == 602) {
                        preferenceManager.refreshToken();
                    }
                    else if (response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            // On failure no views are built and feedbackHelper stays null, so clicking send does
            // nothing.
            @Override
            public void onFailure(Call<GetQuestionsResponseModel> call, Throwable t) {

            }
        });

    }

    /**
     * Adds one view per question at index i, so child i always matches questions.get(i), which the
     * click handler relies on. A type equal to QUESTION_TYPE_TEXT gets a text view,
     * QUESTION_TYPE_RADIO gets a radio view, and any other type gets checkboxes. For example, the
     * types text, radio and something else become children 0, 1 and 2 in that order.
     */
    private void createViews(){

        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionType().equals(Constants.QUESTION_TYPE_TEXT)) {
                if(isAdded()){
                    View view = feedbackHelper.createTextQuestion(questions.get(i), i);
                    linearLayout.addView(view, i, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    feedbackHelper.setMarginBottom(view);
                }

            } else if (questions.get(i).getQuestionType().equals(Constants.QUESTION_TYPE_RADIO)) {
                if(isAdded()){
                    View view = feedbackHelper.createRadioQuestion(questions.get(i), i);
                    linearLayout.addView(view, i, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    feedbackHelper.setMarginBottom(view);
                }

            }
            else {
                if(isAdded()){
                    View view = feedbackHelper.createCheckboxQuestion(questions.get(i), i);
                    linearLayout.addView(view, i, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    feedbackHelper.setMarginBottom(view);
                }

            }
        }
    }

    private void setBtnSend(){
        if(totalCount==0){
            btnSendFeedback.setVisibility(View.GONE);
        }
        else{
            btnSendFeedback.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Setting the listener in onStart replaces any previous one each time the fragment starts.
        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Until the questions have arrived there is no form and nothing to send.
                if (feedbackHelper == null) return;
                isValidate = true;
                // Every child is checked without stopping early, so all failing questions are
                // marked on a single click.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {

                    View questionLayout;

                    questionLayout = linearLayout.getChildAt(i);

                    // The kind of question is recognised by which parent id its inflated view
                    // contains. A view with neither id is treated as checkboxes.
                    if(questionLayout.findViewById(R.id.lytTextParent)!=null){
                        setErrorOnQuestionText(questionLayout,i);
                    }
                    else if(questionLayout.findViewById(R.id.lytRadioParent)!=null){
                        setErrorOnQuestionRadio(questionLayout,i);
                    }
                    else {
                        setErrorOnQuestionCheckbox(questionLayout,i);
                    }
                }

                if(isValidate){
                    // AnswersHelper is given the views it updates after sending, together with the
                    // collected answers.
                    answerHelper = new AnswersHelper(context,feedbackHelper.getAnswerResponses(),questions,
                            btnSendFeedback,cardView,scrollView,lytOfFloatingBtn,lytSuccessfully);
                    answerHelper.sendAnswers(eventId);
                }
            }
        });
    }

    /**
     * An empty answer to a required question fails. The error text " " turns on the error state
     * without showing a message.
     */
    private void setErrorOnQuestionText(View questionParent, int position){
        TextInputEditText edtAnswer = questionParent.findViewById(R.id.edtAnswer);
        TextInputLayout lytAnswer = questionParent.findViewById(R.id.lytAnswer);
        String answer = edtAnswer.getText().toString();
        if(questions.get(position).getIsRequired() && answer.length()==0){
            isValidate = false;
            lytAnswer.setError(" ");
        }
    }

    /**
     * A null answer at this position means nothing is selected. Each option's RadioButton is found
     * by using its pkQuestionOptionId as the view id, with one option for each child of the group.
     */
    private void setErrorOnQuestionRadio(View questionParent,int position){
        RadioGroup radioGroup = questionParent.findViewById(R.id.radioGroup);
        if(questions.get(position).getIsRequired() && feedbackHelper.getAnswersOnPosition(position)==null){
            isValidate = false;
            for (int j = 0; j < radioGroup.getChildCount(); j++){
                RadioButton radioButton = radioGroup.findViewById(questions.get(position).getQuestionOptions().get(j).getPkQuestionOptionId());
                radioButton.setButtonTintList(ContextCompat.getColorStateList(context, R.color.red));
            }
        }
    }

    /**
     * An answer that is null or an empty list counts as unanswered. The stored answer at this
     * position is set to null, and each option's CheckBox, found by its option id, is tinted red.
     */
    private void setErrorOnQuestionCheckbox(View questionParent,int position){
        if(questions.get(position).getIsRequired() &&
                (feedbackHelper.getAnswersOnPosition(position)==null || feedbackHelper.getAnswersOnPosition(position).size()==0)){
            feedbackHelper.putAnswerNullOnPosition(position);
            isValidate = false;
            for (int j = 0; j < questions.get(position).getQuestionOptions().size(); j++){
                CheckBox checkBox = questionParent.findViewById(questions.get(position).getQuestionOptions().get(j).getPkQuestionOptionId());
                checkBox.setButtonTintList(ContextCompat.getColorStateList(context, R.color.red));
            }
        }
    }

    /**
     * With no questions, the empty image appears, the card is hidden and the margin is 0.
     * Otherwise the host gets a 260 margin.
     */
    private void showImageIfListEmpty(){
        if(totalCount == 0){
            imgListEmpty.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            setBottomMargin(0,lytOfFloatingBtn);
        }
        else {
            imgListEmpty.setVisibility(View.GONE);
            setBottomMargin(260,lytOfFloatingBtn);
        }
    }

    /**
     * Replaces the host's layout params with LinearLayout params that wrap their content on both
     * sides. The bottom margin is given in pixels, which is the unit setMargins takes.
     */
    private void setBottomMargin(int margin, RelativeLayout relativeLayout){
        // A fragment that the system re-created was given no host layout to move.
        if (relativeLayout == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        params.setMargins(0, 0, 0, margin);
        relativeLayout.setLayoutParams(params);
        // The host is laid out again so that the new margin takes effect.
        relativeLayout.requestLayout();
    }
}

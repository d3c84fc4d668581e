/*
 * Builds the views for survey questions of three kinds: free text, multiple choice with checkboxes
 * and single choice with radio buttons. It records each answer as the user edits it. Every create
 * method inflates a layout, marks required questions with " *", shows a help button that opens a
 * popup when help text exists, and attaches listeners that write into one answer list at the
 * question's position. Callers pass each question with its index in the list given to the
 * constructor, add the returned views to their own layout, then read or clear answers through the
 * accessors. Option ids from the model double as view ids, which is how listeners find and re-tint
 * the option views.
 */
package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.page.eventmanagement.Models.Feedback.QuestionModel;
import com.page.eventmanagement.Models.Feedback.QuestionOptionModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackHelper {

    private Context context;
    private List<QuestionModel> questions;
    /**
     * There is one slot per question, indexed by position in the constructor's list. A slot is
     * null while unanswered and otherwise holds the answer texts. Listeners write it and callers
     * read the same live list.
     */
    private List<List<String>> answersList;

    public FeedbackHelper(Context context, List<QuestionModel> surveyQuestions){
        this.context = context;
        this.questions = surveyQuestions;
        answersList = new ArrayList<>();

        // Pre-filling with nulls lets the listeners call set(position, ...), because ArrayList.set
        // throws for an index that has not yet been added.
        for (int i = 0; i < surveyQuestions.size(); i++){
            answersList.add(null);
        }
    }

    /**
     * position must be this question's index in the constructor's list, because it selects the
     * answer slot.
     */
    public View createTextQuestion(QuestionModel question, int position){

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.question_text,null);

        TextView txtQuestion = view.findViewById(R.id.txtQuestion);
        txtQuestion.setText(question.getTitle());
        appendRequiredMark(question.getIsRequired(), txtQuestion);

        TextInputLayout lytAnswer = view.findViewById(R.id.lytAnswer);

        ImageButton helpTextBtn = view.findViewById(R.id.btnHelpText);

        setHelpBtn(question,helpTextBtn);

        helpTextBtn.setOnClickListener(v -> {

            displayPopupWindow(v,question.getHelpText());
        });

        TextInputEditText edtAnswer = view.findViewById(R.id.edtAnswer);

        edtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any error shown on the input layout is cleared on the first keystroke.
                lytAnswer.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit stores a new one-item list holding the whole current text. Erasing the
                // field leaves [""] rather than null.
                answersList.set(position, Arrays.asList(s.toString()));
            }
        });
        return view;
    }

    /**
     * Sets a 30 px bottom margin. The view must already sit in a LinearLayout: the create methods
     * inflate without a parent, so before the view is added getLayoutParams returns null and this
     * call fails.
     */
    public void setMarginBottom(View view){

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 30);

        view.setLayoutParams(layoutParams);
    }

    public View createCheckboxQuestion(QuestionModel question, int position){

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.question_checkbox, null);

        TextView questionText = view.findViewById(R.id.txtQuestionCheckbox);
        questionText.setText(question.getTitle());
        appendRequiredMark(question.getIsRequired(), questionText);

        ImageButton helpTextBtn = view.findViewById(R.id.btnHelpTextCheckbox);

        setHelpBtn(question,helpTextBtn);

        helpTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayPopupWindow(v,question.getHelpText());
            }
        });

        LinearLayout linearLayout = view.findViewById(R.id.lyt);

        // Each box takes its option's id, so setColorOfCheckBox can find it again by that id.
        CheckBox[] array = new CheckBox[question.getQuestionOptions().size()];

        for (int j = 0; j < question.getQuestionOptions().size(); j++) {

            array[j] = new CheckBox(this.context);
            addCheckBox(question, array[j],j);

            linearLayout.addView(array[j]);
        }
        // This list is shared by all boxes of the question. The first check stores this same
        // object in the answer slot, so later checks and unchecks change the stored answer in
        // place.
        List<String> checkboxResponses = new ArrayList<>();

        for(int i = 0; i < question.getQuestionOptions().size(); i++) {

            array[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    addOrRemoveAnswer(buttonView,isChecked,position,checkboxResponses);
                    // After every change, all boxes of the question are tinted with the primary
                    // colour again.
                    setColorOfCheckBox(array, position,view);
                }
            });
        }

        return view;
    }

    public View createRadioQuestion(QuestionModel question, int position){

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.question_radio, null);

        TextView questionText = view.findViewById(R.id.txtRadioQuestion);
        questionText.setText(String.valueOf(question.getTitle()));
        appendRequiredMark(question.getIsRequired(), questionText);

        ImageButton helpTextBtn = view.findViewById(R.id.btnHelpTextRadioBtn);

        setHelpBtn(question,helpTextBtn);

        helpTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayPopupWindow(v,question.getHelpText());
            }
        });

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        // The right-to-left direction puts each button on the opposite side of its text from the
        // default layout.
        radioGroup.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        for (int j = 0; j < question.getQuestionOptions().size(); j++) {

            RadioButton radioButton = new RadioButton(this.context);
            addRadioButtons(question,radioButton,j);

            radioGroup.addView(radioButton);
        }

        // Any selection replaces the whole slot with a one-item list of the chosen option's text,
        // so only the latest choice is kept.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int id = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = radioGroup.findViewById(id);

                // Looks up each option by its option id, so those ids must be unique within the
                // group.
                for (int k = 0; k < question.getQuestionOptions().size(); k++){
                    RadioButton option = radioGroup.findViewById(question.getQuestionOptions().get(k).getPkQuestionOptionId());
                    option.setButtonTintList(ContextCompat.getColorStateList(context, R.color.colorPrimary));
                }

                answersList.set(position, Arrays.asList(radioButton.getText().toString()));
            }
        });

        return view;
    }

    private void appendRequiredMark(boolean required, TextView questionText){

        if(required)
            questionText.append(" *");
    }

    /**
     * Padding is in pixels. Every option except the last gets the radio_button drawable as its
     * background.
     */
    private void addRadioButtons(QuestionModel question, RadioButton radioButton, int j) {

        radioButton.setId(question.getQuestionOptions().get(j).getPkQuestionOptionId());
        radioButton.setText(question.getQuestionOptions().get(j).getContent());
        radioButton.setButtonTintList(ContextCompat.getColorStateList(this.context, R.color.colorPrimary));
        radioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        radioButton.setPadding(0, 40, 0, 40);
        if(j != question.getQuestionOptions().size()-1){

            radioButton.setBackground(this.context.getResources().getDrawable(R.drawable.radio_button));
        }
    }

    private void addCheckBox(QuestionModel question, CheckBox checkBox, int position){

        checkBox.setId(question.getQuestionOptions().get(position).getPkQuestionOptionId());
        checkBox.setText(question.getQuestionOptions().get(position).getContent());
        checkBox.setButtonTintList(ContextCompat.getColorStateList(this.context, R.color.colorPrimary));
        checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        checkBox.setPadding(0, 40, 0, 40);
        if(position != question.getQuestionOptions().size()-1){
            checkBox.setBackground(this.context.getResources().getDrawable(R.drawable.radio_button));
        }
    }

    /**
     * Hidden only when the help text is null; an empty string still shows the button.
     */
    private void setHelpBtn(QuestionModel question,ImageButton btn){

        if(question.getHelpText() == null){
            btn.setVisibility(View.GONE);
        }else{
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new popup is built on each tap and anchored below the tapped button.
     */
    private void displayPopupWindow(View view, String helpText){

        PopupWindow popupWindow  = new PopupWindow(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom popup layout
        final View inflatedView = inflater.inflate(R.layout.popup_window, null,false);

        // Find the widgets inside the popup layout
        TextView helpText_textView =  inflatedView.findViewById(R.id.helpText);

        helpText_textView.setText(helpText);

        // Set the inflated view to the popup window
        popupWindow.setContentView(inflatedView);

        // Set popup window height and width
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // With outside touches and focus enabled, a tap elsewhere or the back key closes the
        // popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Set a transparent background for the popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Finally, show the popup window on app
        popupWindow.showAsDropDown(view);
    }

    /**
     * Checking A then B stores ["A", "B"], and unchecking A leaves ["B"]. Unchecking B then leaves
     * an empty list in the slot, not null. remove drops only the first matching text, which
     * matters if two options share a label.
     */
    private void addOrRemoveAnswer(CompoundButton buttonView, boolean isChecked, int position, List<String> checkboxResponses){

        if(isChecked){

            checkboxResponses.add(buttonView.getText().toString());
            answersList.set(position, checkboxResponses);
        }else{
            if(checkboxResponses.contains(buttonView.getText().toString())){
                checkboxResponses.remove(buttonView.getText().toString());
            }else{
                checkboxResponses.add(null);
                answersList.set(position, null);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so the caller's changes reach this helper.
     */
    public List<List<String>> getAnswerResponses() {
        return answersList;
    }

    /**
     * Returns null while the question is unanswered. A list may also be empty or hold only an
     * empty string.
     */
    public List<String> getAnswersOnPosition(int position){
        return answersList.get(position);
    }

    /**
     * Clears only the stored slot; the views keep their checked state and text.
     */
    public void putAnswerNullOnPosition(int position){
        answersList.set(position, null);
    }

    /**
     * Finds boxes by the option ids of questions.get(position), so position must index the
     * constructor's list and view must be the one built for that question. array is used only for
     * its length.
     */
    private void setColorOfCheckBox(CheckBox[] array,int position, View view){

        LinearLayout linearLayout = view.findViewById(R.id.lyt);

        CheckBox chk;

        for(int i = 0; i < array.length; i++) {

            chk = linearLayout.findViewById(questions.get(position).getQuestionOptions().get(i).getPkQuestionOptionId());

            chk.setButtonTintList(ContextCompat.getColorStateList(context, R.color.colorPrimary));
        }
    }
}

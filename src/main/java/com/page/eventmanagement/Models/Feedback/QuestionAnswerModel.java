/*
 * Pairs a question id with a list of answer options for Gson to map to and from JSON.
 */
package com.page.eventmanagement.Models.Feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionAnswerModel {

    @Expose
    private Integer fkQuestionId;

    /**
     * Stays null, not an empty list, when the JSON has no answerOptions key.
     */
    @SerializedName("answerOptions")
    @Expose
    private List<AnswerOptionModel> answerOptions = null;

    public Integer getFkQuestionId() {
        return fkQuestionId;
    }

    public void setFkQuestionId(Integer fkQuestionId) {
        this.fkQuestionId = fkQuestionId;
    }

    public List<AnswerOptionModel> getAnswerOptions() {
        return answerOptions;
    }

    public void setAnswerOptions(List<AnswerOptionModel> answerOptions) {
        this.answerOptions = answerOptions;
    }

}

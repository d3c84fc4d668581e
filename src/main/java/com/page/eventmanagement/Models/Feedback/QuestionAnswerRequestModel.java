/*
 * Request body sending the answers to an event's feedback questions: the event id and the list of
 * QuestionAnswerModel entries, written by Gson under the shown keys.
 */
package com.page.eventmanagement.Models.Feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionAnswerRequestModel {

    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;
    @SerializedName("questionAnswers")
    @Expose
    private List<QuestionAnswerModel> questionAnswers;

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    public void setQuestionAnswers(List<QuestionAnswerModel> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }

}

/*
 * One page of feedback questions read by Gson, with totalCount beside it; either is null when its
 * key is missing from the response.
 */
package com.page.eventmanagement.Models.Feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuestionsResponseModel {

    @SerializedName("questions")
    @Expose
    private List<QuestionModel> questions;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<QuestionModel> getQuestions() {
        return questions;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}

/*
 * One feedback question as Gson reads it: its id, title, help text, type, whether an answer is
 * required, and the options to choose from.
 */
package com.page.eventmanagement.Models.Feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * questionType is "text", "radio" or "checkbox".
 */
public class QuestionModel {

    @SerializedName("pkQuestionId")
    @Expose
    private Integer pkQuestionId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("helpText")
    @Expose
    private String helpText;
    @SerializedName("questionType")
    @Expose
    private String questionType;
    /**
     * Boxed Boolean: it is null when the key is absent, and unboxing it in a condition then
     * throws.
     */
    @SerializedName("isRequired")
    @Expose
    private Boolean isRequired;
    /**
     * Null when the key is absent from the response, so check it before iterating over the
     * options.
     */
    @SerializedName("questionOptions")
    @Expose
    private List<QuestionOptionModel> questionOptions;

    public Integer getPkQuestionId() {
        return pkQuestionId;
    }

    public String getTitle() {
        return title;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public List<QuestionOptionModel> getQuestionOptions() {
        return questionOptions;
    }

}

/*
 * Holds one selectable option of a question, an id plus its display text, mapped to JSON by Gson
 * under the @SerializedName keys.
 */
package com.page.eventmanagement.Models.Feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionOptionModel {

    /**
     * Both fields stay null when their keys are missing from the JSON.
     */
    @SerializedName("pkQuestionOptionId")
    @Expose
    private Integer pkQuestionOptionId;

    @SerializedName("content")
    @Expose
    private String content;

    public Integer getPkQuestionOptionId() {
        return pkQuestionOptionId;
    }

    public void setPkQuestionOptionId(Integer pkQuestionOptionId) {
        this.pkQuestionOptionId = pkQuestionOptionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}

/*
 * A list of LanguageModel items read by Gson from the languages key; null when the key is absent.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguagePaginationModel {

    @SerializedName("languages")
    @Expose
    private List<LanguageModel> languages;

    public List<LanguageModel> getLanguages() {
        return languages;
    }

}

/*
 * Holds the question list for a feedback screen as LiveData that outlives configuration changes,
 * alongside an API client and a preference helper built at construction. Callers observe the list
 * through the getter; in this class the list starts empty and no value is posted to it.
 */
package com.page.eventmanagement.Models.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Feedback.GetQuestionsRequestModel;
import com.page.eventmanagement.Models.Feedback.QuestionModel;

import java.util.List;

public class FeedbackViewModel extends AndroidViewModel {

    private IApi apiInterface;
    private GetQuestionsRequestModel requestModel;
    private PreferenceManager preferenceManager;
    private MutableLiveData<List<QuestionModel>> questions;

    public FeedbackViewModel(Application myApplication){
        super(myApplication);
        // Uses the application context rather than an Activity, so the helper cannot keep a
        // destroyed screen alive.
        preferenceManager = new PreferenceManager(myApplication.getApplicationContext());
        questions = new MutableLiveData<>();
        apiInterface = Api.getAPI();
    }

    /**
     * Returns the mutable instance itself, so a caller can observe it and also set its value.
     */
    public MutableLiveData<List<QuestionModel>> getQuestions(){
        return questions;
    }
}

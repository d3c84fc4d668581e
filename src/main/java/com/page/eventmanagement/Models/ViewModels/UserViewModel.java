/*
 * Keeps a LiveData list of users for screens to observe and builds request models that carry a
 * search term for finding users in the user's events. The constructor prepares the preference
 * helper, the empty list holder and the API client. The request builder stores each model it
 * creates in a field before returning it.
 */
package com.page.eventmanagement.Models.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.GetUsersInMyEventsRequestModel;
import com.page.eventmanagement.Models.UserModel;

import java.util.List;

public class UserViewModel extends AndroidViewModel {

    private IApi apiInterface;
    private GetUsersInMyEventsRequestModel requestModel;
    private PreferenceManager preferenceManager;
    private MutableLiveData<List<UserModel>> users;

    public UserViewModel(Application myapplication){
        super(myapplication);
        preferenceManager = new PreferenceManager(myapplication.getApplicationContext());
        // Starts with no value, so observers receive nothing until a list is set.
        users = new MutableLiveData<>();
        apiInterface = Api.getAPI();
    }

    /**
     * Hands out the mutable LiveData itself, so callers can observe the list and also set it.
     */
    public MutableLiveData<List<UserModel>> getUsersObserver(){
        return users;
    }

    /**
     * Each call replaces the stored request: calling with "ann" and then "bob" leaves the field
     * and the return value carrying "bob".
     */
    private GetUsersInMyEventsRequestModel createGetUsersRequestModel(String searchTerm){
        requestModel = new GetUsersInMyEventsRequestModel();
        requestModel.setSearchTerm(searchTerm);
        return requestModel;
    }

}

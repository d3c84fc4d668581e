/*
 * Fetches the signed-in user's notifications through Retrofit and publishes the results as
 * LiveData for screens to observe. getNotifications sends the stored token and returns at once.
 * The callback later posts the full response and its list, and sets the global
 * Constants.NOTIFICATIONS flag. An expired-token code triggers a token refresh and leaves the
 * published values alone. Other HTTP errors publish null. A network failure changes nothing.
 */
package com.page.eventmanagement.Models.ViewModels;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Notifications.NotificationModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.PageModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationViewModel extends AndroidViewModel {

    private MutableLiveData<NotificationResponseModel> responseModel;
    private MutableLiveData<Boolean> markAsRead;
    private MutableLiveData<List<NotificationModel>> notifications;
    private PreferenceManager preferenceManager;
    private PageModel pageModel;
    private MutableLiveData<Integer> totalCount;
    private IApi apiInterface;

    public NotificationViewModel(Application application) {
        super(application);
        preferenceManager = new PreferenceManager(application.getApplicationContext());
        responseModel = new MutableLiveData<>();
        notifications = new MutableLiveData<>();
        markAsRead = new MutableLiveData<>();
        totalCount = new MutableLiveData<>();
        // postValue is asynchronous, so markAsRead holds false only once the main thread processes
        // it, not right after construction.
        markAsRead.postValue(false);
        apiInterface = Api.getAPI();
    }

    public MutableLiveData<NotificationResponseModel> getNotificationResponses() {
        return responseModel;
    }

    public MutableLiveData<Boolean> isNotificationRead() {
        return markAsRead;
    }

    public MutableLiveData<Integer> getTotalCount() {
        return totalCount;
    }

    /**
     * Returns nothing; each call enqueues a new request, and results reach observers only through
     * the LiveData fields.
     */
    public void getNotifications() {
        Call<NotificationResponseModel> call = apiInterface.getAllNotifications(preferenceManager.getToken());
        call.enqueue(new Callback<NotificationResponseModel>() {
            @Override
            public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                // Only 2xx responses count as successful; any other status, including the token
                // codes below, takes the else branch.
                if (response.isSuccessful()) {
                    NotificationResponseModel res = response.body();
                    if (res != null) {
                        Log.d("nnz4", String.valueOf(res.getNotifications().size()));
                        responseModel.postValue(res);
                        notifications.postValue(res.getNotifications());
                        // Records in a shared static whether any notifications exist: an empty
                        // list sets false, a list of 3 sets true.
                        if (res.getNotifications().size() == 0) {
                            Constants.NOTIFICATIONS = false;
                        } else Constants.NOTIFICATIONS = true;
                    }
                } else {
                    // 602 and 401 mean the token has expired
                    if (response.code() == 602 || response.code() == 401) {
                        // The request is not repeated here, so observers keep their previous
                        // values until getNotifications is called again.
                        preferenceManager.refreshToken();
                    } else {
                        // Any other error, such as a 500, publishes null to both LiveData, so
                        // observers must handle a null response and list.
                        responseModel.postValue(null);
                        notifications.postValue(null);
                    }
                }
            }

            // On network errors or unparseable bodies Retrofit calls this instead; nothing is
            // posted, so observers see no change.
            @Override
            public void onFailure(Call<NotificationResponseModel> call, Throwable t) {

            }
        });
    }
}

/*
 * Runs on app launch: it loads the current user, stores the user and language id in Constants,
 * applies the locale, and opens the admin events screen or the regular events screen depending on
 * the role name. After the user loads, a notification fetch begins, and each non-null result from
 * it triggers a countries load; themes load after any successful user response. Codes 602 or 401
 * only call refreshToken, other error codes go to login and finish this screen, and a network
 * failure goes to login.
 */
package com.page.eventmanagement.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.Models.CurrentUserResponseModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.ThemeModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity {

    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private NotificationViewModel notificationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = Api.getAPI();
        // The application context is used, so the preference manager is not tied to this
        // short-lived activity.
        preferenceManager = new PreferenceManager(getApplicationContext());

        setContentView(R.layout.activity_splash_screen);
        // The user request starts the whole chain; the next screen is opened only from its
        // callback.
        getCurrentUser();

    }

    private void getNotifications() {
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        // Observed without this screen's lifecycle: the next screen covers and stops this one at
        // once, and a stopped owner would not get the response.
        notificationViewModel.getNotificationResponses().observeForever(new Observer<NotificationResponseModel>() {
            @Override
            public void onChanged(NotificationResponseModel notificationResponseModel) {
                if (notificationResponseModel != null) {
                    getCountries();
                }
            }
        });

        notificationViewModel.getNotifications();
    }

    public void getCountries() {
        apiInterface.getCountries(preferenceManager.getToken(), Constants.LANGUAGE_ID).enqueue(new Callback<ArrayList<CountryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CountryModel>> call, Response<ArrayList<CountryModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        for (CountryModel countryModel : response.body()) {
                            // Only countries that have a phone prefix are added to the shared
                            // Constants.COUNTRIES list.
                            if (countryModel.getPhonePrefix() != null) {
                                Constants.COUNTRIES.add(countryModel);
                            }
                        }
                    }
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CountryModel>> call, Throwable t) {

            }
        });
    }

    private void getThemes() {
        apiInterface.getThemes(preferenceManager.getToken()).enqueue(new Callback<ArrayList<ThemeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ThemeModel>> call, Response<ArrayList<ThemeModel>> response) {
                if (response.isSuccessful()) {
                    // All returned themes are appended to the shared Constants.THEMES list.
                    Constants.THEMES.addAll(response.body());
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ThemeModel>> call, Throwable t) {

            }
        });
    }

    private void getCurrentUser() {
        apiInterface.getCurrentUser(preferenceManager.getToken()).enqueue(new Callback<CurrentUserResponseModel>() {
            @Override
            public void onResponse(Call<CurrentUserResponseModel> call, Response<CurrentUserResponseModel> response) {
                if (response.isSuccessful()) {
                    // Only a 200 with a non-null body stores the user and moves on; any other
                    // successful code skips straight to loading themes.
                    if (response.code() == 200) {
                        CurrentUserResponseModel responseModel = response.body();
                        if (responseModel != null) {
                            Constants.CURRENT_USER = responseModel.getUser();
                            // The language id is stored before the locale is set and before
                            // getCountries sends it with its request.
                            Constants.LANGUAGE_ID = responseModel.getUser().getFkLanguageId();
                            LocaleHelper.setLocale(SplashScreenActivity.this, getLanguageCode(Constants.LANGUAGE_ID));

                            if (responseModel.getUser().getRole().getName().equals(Constants.CIF_ADMIN_ROLE)) {

                                // Both branches start the notification fetch before opening the
                                // next screen; only the admin branch stores the admin flag.
                                getNotifications();
                                preferenceManager.setIsCifAdmin(true);
                                Intent intent = new Intent(SplashScreenActivity.this, CifAdminActiveEventsActivity.class);
                                startActivity(intent);
                            } else {
                                getNotifications();
                                Intent intent = new Intent(SplashScreenActivity.this, EventsBaseActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    // Themes load after any successful response, even one that opened no screen.
                    getThemes();
                } else if (response.code() == 602 || response.code() == 401) {
                    // The token is refreshed, but the user is not re-requested, so the splash
                    // screen stays up.
                    preferenceManager.refreshToken();
                } else {
                    goToLoginPage(SplashScreenActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CurrentUserResponseModel> call, Throwable t) {
                // Unlike the error-code branch, this path does not finish the splash screen.
                goToLoginPage(SplashScreenActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called right after the default back handling.
        finish();
    }
}

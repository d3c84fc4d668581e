/*
 * Base activity for the app's screens. It applies the locale before the context is attached, then
 * on creation forces light mode, starts process observation, reads the stored auth token, builds
 * the API client and clears shown notifications. Subclasses get helpers for navigation, language
 * codes, email checks and country lookups. Two network helpers send the Firebase token to the
 * backend and subscribe to topics of finished events. Both read the stored auth token and rely on
 * onCreate having set apiInterface and preferenceManager.
 */
package com.page.eventmanagement.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.Models.EventModel;
import com.page.eventmanagement.Models.SearchEventRequestModel;
import com.page.eventmanagement.Models.SearchEventResponseModel;
import com.page.eventmanagement.Models.TokenModel;
import com.page.eventmanagement.MyApplication;
import com.page.eventmanagement.R;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Runs before onCreate, so the context returned by LocaleHelper.onAttach becomes the base
     * context before any resources are loaded.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Read once in onCreate; getToken returns this copy, which does not follow later changes to
     * the stored token.
     */
    public String token;
    private int themeID;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Sets light mode for the whole process, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        MyApplication myApplication = new MyApplication();
        ProcessLifecycleHelper.observeProcess(this, myApplication);

        preferenceManager = new PreferenceManager(getApplicationContext());

        token = preferenceManager.getToken();
        // The language id from Constants is mapped to a code through getLanguageCode, so an
        // unknown id falls back to "en".
        LocaleHelper.setLocale(BaseActivity.this,
                getLanguageCode(Constants.LANGUAGE_ID));
        apiInterface = Api.getAPI();

        clearNotificationBar();

    }


    /**
     * Stores buttonID under the key "THEME" in the private "THEME" preferences file; apply writes
     * it asynchronously.
     */
    public void putThemeInSharedPreferences(int buttonID) {
        editor = getSharedPreferences("THEME", Context.MODE_PRIVATE).edit();
        sharedPreferences = getSharedPreferences("THEME", Context.MODE_PRIVATE);
        editor.putInt("THEME", buttonID);
        editor.apply();
    }


    public void goToLoginPage(Context context) {
        Intent intent;
        Constants.clear();
        intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear activities above the login page in the stack

        // Runs before clearSharedPreference so that the request is built while the auth token is
        // still stored; sending null removes this device's push token on the backend.
        updateFirebaseNotificationToken(null);
        preferenceManager.clearSharedPreference();

        LoadingHelper.hideLoadingDialog();
        startActivity(intent);
        // Deletes the local FCM token and clears its stored copy, so the next login has to
        // register a new token.
        FirebaseMessaging.getInstance().deleteToken();
        preferenceManager.setFirebaseToken(null);
    }


    public void goToMessageCenter(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        startActivity(intent);
    }

    public void openProfileActivity(Context context, int buttonID) {
        Intent intent;
        intent = new Intent(context, MyProfileActivity.class);
        // buttonID is used as the request code, so the caller's onActivityResult receives it back
        // to tell which button opened the profile.
        startActivityForResult(intent, buttonID);
    }

    public void openBaseActivity(Context context) {
        Intent intent;
        if (preferenceManager.getIsCifAdmin()) // cif admin
            intent = new Intent(context, CifAdminActiveEventsActivity.class);
        else  // regular user
            intent = new Intent(context, EventsBaseActivity.class);
        startActivity(intent);
    }

    public void setNotificationCounter(TextView notificationCount, ImageButton notificationBell) {
        // When Constants.NOTIFICATIONS is true, the counter badge is shown and the bell uses the
        // alternate icon; otherwise the badge is removed from layout.
        if (Constants.NOTIFICATIONS) {
            notificationCount.setVisibility(View.VISIBLE); // visible
            notificationBell.setImageDrawable(getResources().getDrawable(R.drawable._trailing_icon_1__2_));
        } else {
            notificationCount.setVisibility(View.GONE); // invisible
            notificationBell.setImageDrawable(getResources().getDrawable(R.drawable._trailing_icon_1));
        }
    }


    public boolean isEmailValid(String eMail) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(eMail);
        return matcher.matches();
    }

    /**
     * Changes the JVM default locale and this activity's resource configuration; views already
     * inflated keep their text until they are recreated.
     */
    public void setLanguage(String prefix) {
        Locale locale = new Locale(prefix);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public String getToken() {
        return token;
    }

    public int getWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Two thirds of the screen width in pixels, rounded, for example 1080 px gives 720.
        return Math.round(displayMetrics.widthPixels / 1.5f);
    }


    /**
     * Linear scan over Constants.COUNTRIES; returns the first match's name, or null when no id
     * matches.
     */
    public String getCountryName(Integer id) {
        for (CountryModel country : Constants.COUNTRIES) {
            if (country.getId().equals(id))
                return country.getName();
        }
        return null;
    }

    public void updateFirebaseNotificationToken(String token) {
        // Captured as final so the asynchronous callback can store the same value it sent.
        final String firebaseToken = token;
        TokenModel tokenModel = new TokenModel();
        tokenModel.setToken(token);
        apiInterface.updateFirebaseToken(preferenceManager.getToken(), tokenModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The local copy is updated only on a successful response, so after a failure or
                // an error status the previously stored token stays.
                if (response.isSuccessful()) {
                    preferenceManager.setFirebaseToken(firebaseToken);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }


    public void subscribeOnTopicOfCompletedEvents() {
        SearchEventRequestModel searchEventRequestModel = new SearchEventRequestModel();
        searchEventRequestModel.setPageNum(1);
        // Page 1 with a page size of 100000 asks for all finished events in a single request
        // instead of paging.
        searchEventRequestModel.setPageSize(100000);
        searchEventRequestModel.setEventStatus(Constants.EVENT_STATUS_FINISHED);

        apiInterface.searchMyEvents(preferenceManager.getToken(), searchEventRequestModel).enqueue(new Callback<SearchEventResponseModel>() {
            @Override
            public void onResponse(Call<SearchEventResponseModel> call, Response<SearchEventResponseModel> response) {
                if (response.isSuccessful()) {
                    // Assumes a successful response always has a body; a null body would throw
                    // here.
                    List<EventModel> events = response.body().getEvents();
                    Log.d("success553t3", String.valueOf(events.size()));
                    for (EventModel event : events) {
                        Log.d("success553t3", " " + event.getPkEventId());
                        // Events without a notification topic are skipped; each subscription runs
                        // asynchronously and independently of the others.
                        if (event.getFirebaseNotificationToken() != null) {
                            FirebaseMessaging.getInstance().subscribeToTopic(event.getFirebaseNotificationToken()).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.d("success553t3", "success " + event.getPkEventId());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchEventResponseModel> call, Throwable t) {
            }
        });

    }

    public void clearNotificationBar() {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, each time a screen is created.
        manager.cancelAll();
    }

    public String getLanguageCode(int languageId) {
        // Ids 1 to 6 map to fixed codes, for example 6 gives "cnr"; any other id, including 0,
        // gives "en".
        switch (languageId) {
            case 1:
                return "en";
            case 2:
                return "sr";
            case 3:
                return "al";
            case 4:
                return "bs";
            case 5:
                return "mk";
            case 6:
                return "cnr";
            default:
                return "en";
        }
    }


}

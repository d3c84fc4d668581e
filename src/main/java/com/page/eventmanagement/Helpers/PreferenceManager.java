/*
 * Keeps per-user settings in three private SharedPreferences files: auth data (token, refresh
 * token, admin flag), the theme ID, and the Firebase token. The theme ID drives both the style
 * that setColors() applies and the hex string that getAvatarBgColor() returns. refreshToken()
 * trades the stored refresh token for a new pair through the API, rewrites the auth file and
 * restarts the app at the splash screen. Beside storage it offers small UI helpers: avatar
 * initials, a centered snackbar, image URL building and a last-digit test on integers.
 */
package com.page.eventmanagement.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.SplashScreenActivity;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.LoginResponseModel;
import com.page.eventmanagement.Models.RefreshTokenModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferenceManager {
    private Context context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public SharedPreferences pref, prefTheme, prefFirebase;
    /**
     * Each editor is created once in the constructor and reused. Writes go out with commit(),
     * which blocks until saved; clearSharedPreference() is the exception and uses the asynchronous
     * apply().
     */
    public SharedPreferences.Editor editor, editorTheme, editorFirebase;

    private static final String PREF_NAME = "token";
    private static final String PREF_THEME_NAME = "theme";
    private static final String PREF_FIREBASE_TOKEN = "firebase";

    /**
     * Base for getImageUrl(). Each instance reads it from the eventmanagement.storage.url system
     * property and uses a fixed default when the property is unset.
     */
    private String BUCKET_URL = System.getProperty("eventmanagement.storage.url", "https://storage.example/");
    private String colorPrimary = "#1E427C";
    private IApi apiInterface;

    @SuppressLint("CommitPrefEdits")
    public PreferenceManager(Context context) {
        this.context = context;

        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        prefTheme = context.getSharedPreferences(PREF_THEME_NAME, PRIVATE_MODE);
        editorTheme = prefTheme.edit();
        prefFirebase = context.getSharedPreferences(PREF_FIREBASE_TOKEN, PRIVATE_MODE);
        editorFirebase = prefFirebase.edit();
        colorPrimary = "#1E427C";

        apiInterface = Api.getAPI();
    }

    public String getPrimaryColor() {
        return this.colorPrimary;
    }

    /**
     * Clears only the auth file (token, refresh token, admin flag); theme and Firebase settings
     * stay.
     */
    public void clearSharedPreference() {
        editor.clear().apply();
    }

    public String getToken() {
        // Returns null before any token is stored; otherwise the value already includes the
        // "Bearer " prefix.
        return pref.getString("token", null);
    }

    public String getRefreshToken() {
        return pref.getString("refreshToken", null);
    }

    public String getFirebaseNotificationToken() {
        return prefFirebase.getString("firebase", null);
    }

    public void setToken(String token) {
        // Adding the prefix here lets callers pass getToken() straight into API calls; for
        // example, setToken("abc") stores "Bearer abc".
        editor.putString("token", "Bearer " + token);
        editor.commit();
    }


    public void setThemeID(int themeID) {
        editorTheme.putInt("themeID", themeID);
        editorTheme.commit();
    }

    public Boolean getIsCifAdmin() {
        return pref.getBoolean("isCifAdmin", false);
    }

    public void setIsCifAdmin(Boolean isCifAdmin) {
        editor.putBoolean("isCifAdmin", isCifAdmin);
        editor.commit();
    }

    public void setFirebaseToken(String token) {
        editorFirebase.putString("firebase", token);
        editorFirebase.commit();
    }


    public int setColors() {
        // An unset ID reads as 1. Any ID outside 1 to 9 falls to the default branch and gets the
        // base theme, but the ID itself is still returned; for example, 10 applies
        // Theme_EventManagement and returns 10.
        int themeID = prefTheme.getInt("themeID", 1);
        switch (themeID) {
            default:
            case 1:
                context.getTheme().applyStyle(R.style.Theme_EventManagement, true);
                break;
            case 2:
                context.getTheme().applyStyle(R.style.one, true);
                break;
            case 3:
                context.getTheme().applyStyle(R.style.two, true);
                break;
            case 4:
                context.getTheme().applyStyle(R.style.three, true);
                break;
            case 5:
                context.getTheme().applyStyle(R.style.four, true);
                Log.d("66666666666666666552233", String.valueOf(themeID));
                break;
            case 6:
                context.getTheme().applyStyle(R.style.five, true);
                break;
            case 7:
                context.getTheme().applyStyle(R.style.six, true);
                break;
            case 8:
                context.getTheme().applyStyle(R.style.seven, true);
                break;
            case 9:
                context.getTheme().applyStyle(R.style.eight, true);
                break;


        }

        return themeID;
    }

    public String getAvatarBgColor() {
        String color = "";
        // Also defaults to ID 1. IDs 10 and 11 have their own strings here even though setColors()
        // gives them the base theme. Any unlisted ID, including 1, gets the default string.
        switch (prefTheme.getInt("themeID", 1)) {
            case 2:
                color = "#C1181E";
                break;
            case 3:
                color = "#1500D4";
                break;
            case 4:
                color = "#DB00EB";
                break;
            case 5:
                color = "#B51659";
                break;
            case 6:
                color = "#000000";
                break;
            case 7:
                color = "#FF9900";
                break;
            case 8:
                color = "#3AC568";
                break;
            case 9:
                color = "#0FAA42";
                break;

            case 10:
                color = "#97D2FF";
                break;

            case 11:
                color = "#00E8B9";
                break;

            default:
                color = "#1E427C";
                break;

        }

        return color;
    }


    public void setRefreshToken(String token) {
        editor.putString("refreshToken", token);
        editor.commit();
    }

    /**
     * Builds two uppercase initials from the first and last words. Splitting on single spaces
     * leaves empty pieces for leading or repeated spaces; the loop drops them and steps i back so
     * the shifted next item is checked. For example, " anna  lee" becomes ["anna", "lee"] and
     * returns "AL", and "anna" returns "AA". Null returns "", but a blank string leaves no words
     * and values.get(0) throws.
     */
    public String getAvatar(String s) {
        if (s == null) return "";
        String[] nameArray = s.split(" ");

        List<String> values = new ArrayList<String>(Arrays.asList(nameArray));

        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals("")) {
                values.remove(i);
                i--;
            }
        }
        Character firstLetterOfName = values.get(0).charAt(0);
        Character firstLetterOfSurname = values.get(values.size() - 1).charAt(0);

        return firstLetterOfName.toString().toUpperCase() + firstLetterOfSurname.toString().toUpperCase();

    }

    public void showSnackBar(RelativeLayout rl, String msg) {
        Snackbar snackbar = Snackbar.make(rl, msg, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        // TEXT_ALIGNMENT_CENTER is used from API 23; older versions fall back to horizontal
        // gravity on the snackbar's own text view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    /**
     * Only the exact values 12, 13 and 14 are excluded, so 22 and 112 give true while 13 gives
     * false. Negatives give false because % keeps the sign; for example, -2 % 10 is -2.
     */
    public boolean isLastDigit2or3or4(int value) {
        int lastDigit = value % 10;
        return value != 12 && value != 13 &&
                value != 14 && (lastDigit == 2 || lastDigit == 3 || lastDigit == 4);
    }

    public void refreshToken() {
        RefreshTokenModel refreshTokenModel = new RefreshTokenModel();
        // Sends null when no refresh token is stored.
        refreshTokenModel.setRefreshToken(getRefreshToken());

        apiInterface.refreshToken(refreshTokenModel).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {

                if (response.isSuccessful()) {
                    // Clearing comes first so the new tokens written after it are kept; the admin
                    // flag is wiped and not restored here. The body is assumed non-null on
                    // success.
                    Constants.clear();
                    clearSharedPreference();
                    setToken(response.body().getData().getJwToken());
                    setRefreshToken(response.body().getData().getRefreshToken());
                    Constants.CURRENT_USER.setId(response.body().getData().getId());
                    Intent intent = new Intent(context, SplashScreenActivity.class);
                    // NEW_TASK allows starting the activity from a non-Activity context, and
                    // CLEAR_TOP closes the activities above an existing splash screen instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }

            // Failures and error replies leave the old tokens in place and the user on the current
            // screen.
            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {

            }
        });
    }

    public String getImageUrl(String s) {
        // Plain concatenation: no slash is added, and a null s appends the text "null".
        return BUCKET_URL + s;
    }
}

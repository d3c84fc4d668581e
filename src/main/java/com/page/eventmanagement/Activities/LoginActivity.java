package com.page.eventmanagement.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.LoginResponseModel;
import com.page.eventmanagement.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher and the bottom of the task: goToLoginPage comes back here with CLEAR_TOP, so this
 * screen is never finished when it moves on. With a stored token it goes straight on to the splash
 * screen; otherwise it logs in with email and password and stores the returned tokens.
 */
public class LoginActivity extends BaseActivity {
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private Button btnLogin;
    private TextView txtForgotPassword;
    private TextInputLayout lytEmail, lytPassword;
    private TextInputEditText edtEmail, edtPassword;
    private RelativeLayout lyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        apiInterface = Api.getAPI();
        preferenceManager = new PreferenceManager(getApplicationContext());
        btnLogin = findViewById(R.id.btnLogin);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        edtEmail = findViewById(R.id.edtEmail);
        lytEmail = findViewById(R.id.lytEmail);
        edtPassword = findViewById(R.id.edtPassword);
        lytPassword = findViewById(R.id.lytPassword);
        lyt = findViewById(R.id.lyt);

        txtForgotPassword.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class)));

        // Taps within 1000 ms of an accepted tap are ignored, so a burst of taps sends one login.
        RxView.clicks(btnLogin).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe((unit) -> {
            if (validateFields()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(lyt.getWindowToken(), 0);
                login();
            }
        });

        edtEmail.addTextChangedListener(new ErrorClearingWatcher(lytEmail));
        edtPassword.addTextChangedListener(new ErrorClearingWatcher(lytPassword));

        // A stored session skips the form; the form stays underneath for when the user comes back.
        if (preferenceManager.getToken() != null) {
            openSplashScreen();
        }
    }

    public void login() {
        Map<String, String> loginData = new HashMap<>();
        loginData.put("email", edtEmail.getText().toString());
        loginData.put("password", edtPassword.getText().toString());
        apiInterface.login(loginData).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                if (response.isSuccessful()) {
                    // Stored as PreferenceManager.refreshToken stores them: setToken adds "Bearer ".
                    preferenceManager.setToken(response.body().getData().getJwToken());
                    preferenceManager.setRefreshToken(response.body().getData().getRefreshToken());
                    Constants.CURRENT_USER.setId(response.body().getData().getId());
                    openSplashScreen();
                } else {
                    lytEmail.setError(" ");
                    lytPassword.setError(getString(R.string.login_failed));
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {

            }
        });
    }

    private void openSplashScreen() {
        startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
    }

    /**
     * An empty field gets the single-space error, which shows the error state without text.
     */
    private boolean validateFields() {
        boolean valid = true;
        if (TextUtils.isEmpty(edtEmail.getText())) {
            lytEmail.setError(" ");
            valid = false;
        }
        if (TextUtils.isEmpty(edtPassword.getText())) {
            lytPassword.setError(" ");
            valid = false;
        }
        return valid;
    }

    /**
     * Clears the field's error as soon as it is non-empty again.
     */
    private static class ErrorClearingWatcher implements TextWatcher {
        private final TextInputLayout inputLayout;

        ErrorClearingWatcher(TextInputLayout inputLayout) {
            this.inputLayout = inputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                inputLayout.setError(null);
            }
        }
    }
}

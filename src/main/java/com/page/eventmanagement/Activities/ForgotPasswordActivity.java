/*
 * Lets a user request a password reset by email in two server calls. A throttled button first
 * checks the address format, then asks the server whether the address is registered, and only then
 * posts the reset request. A successful reset, the back button and the system back press all
 * finish with result code 1. A text watcher keeps the email field's error state in step with
 * whether it is empty.
 */
package com.page.eventmanagement.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.ForgotPasswordModel;
import com.page.eventmanagement.R;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private ImageButton btnBack;
    private Button btnResetPassword;
    private TextInputLayout lytEmail;
    private TextInputEditText edtEmail;
    private RelativeLayout lyt;
    private ForgotPasswordModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        apiInterface = Api.getAPI();
        preferenceManager = new PreferenceManager(getApplicationContext());
        btnBack = findViewById(R.id.btnBack);
        btnResetPassword = findViewById(R.id.btnResetPassword);
        edtEmail = findViewById(R.id.edtEmail);
        lytEmail = findViewById(R.id.lytEmail);
        lyt = findViewById(R.id.lyt);
    }

    @Override
    protected void onStart() {
        super.onStart();

        btnBack.setOnClickListener(v -> {
            // Result code 1 is set before finish so that it reaches the activity that started this
            // one.
            setResult(1);
            finish();
        });

        RxView.clicks(btnResetPassword).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe((unit) -> {

            // The address is checked locally first, so the server is only asked about non-empty,
            // well-formed emails.
            if (validateField()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the root layout's window token so the snackbar or
                // the next screen is not covered.
                imm.hideSoftInputFromWindow(lyt.getWindowToken(), 0);
                checkEmail();
            }
        });


        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputField(lytEmail, s);
            }
        });
    }

    public void checkEmail() {
        // The server's boolean answer decides the next step: true moves on to resetPassword, false
        // marks the field and explains that no user has this email; a non-successful response or a
        // network failure changes nothing on screen.
        apiInterface.checkEmail(edtEmail.getText().toString()).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {
                    if (response.body()) {
                        resetPassword();
                    } else {
                        lytEmail.setError(" ");
                        preferenceManager.showSnackBar(lyt, getString(R.string.there_are_no_users_registered_with_this_email));
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }


    public void resetPassword() {
        model = new ForgotPasswordModel();
        model.setEmail(edtEmail.getText().toString());
        apiInterface.forgotPassword(model).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a successful reset closes the screen; any error status leaves it open with
                // the email field marked.
                if (response.isSuccessful()) {
                    setResult(1);
                    finish();
                } else {
                    lytEmail.setError(" ");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives code 1 here as well.
        setResult(1);
        super.onBackPressed();
        finish();
    }

    private boolean validateField() {

        // isEmailValid is tested on the text first, and an empty field also fails, so either case
        // marks the field with the one-space error.
        if (!isEmailValid(edtEmail.getText().toString()) || TextUtils.isEmpty(edtEmail.getText())) {
            lytEmail.setError(" ");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the error once the field has any text and sets it again when the field becomes empty;
     * the returned boolean is not used by the text watcher.
     */
    private boolean validateInputField(TextInputLayout inputLayout, Editable s) {

        if (!TextUtils.isEmpty(s)) {
            inputLayout.setError(null);
            return true;
        } else {
            inputLayout.setError(" ");
            return false;
        }
    }




}

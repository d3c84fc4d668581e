/*
 * Shows and edits the signed-in user's profile: name, position, two phone parts, prefix, language,
 * country and avatar. On creation it loads the current user, then the prefix list, then the
 * language list. Each request starts the next one from its success callback, and only the last one
 * reveals the form and its buttons. Saving validates the fields and copies them into instance
 * fields. It then checks storage permission and uploads a newly picked image if there is one,
 * sends the profile edit, and finishes. The more-options and notification top sheets collapse on
 * resume and on any touch outside them.
 */
package com.page.eventmanagement.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.CountryDialog;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.FileUtils;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Helpers.SpinnerClass;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.Models.CurrentUserResponseModel;
import com.page.eventmanagement.Models.DropdownModel;
import com.page.eventmanagement.Models.LanguagePaginationModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.PaginationModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getWidth, getCountryName, getLanguageCode, goToMessageCenter and goToLoginPage are called
 * without qualifier and are not defined in this class, so they are inherited from BaseActivity.
 */
public class MyProfileActivity extends BaseActivity {
    /**
     * Request code for the image chooser; onActivityResult acts only on a result carrying this
     * code together with RESULT_OK.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Request code for the storage permission, handled only in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private AutoCompleteTextView autoCompleteTextPrefixes, autoCompleteTextLanguages;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private ImageButton btnBack, btnMoreOptions, btnNotifications, btnCloseMoreOptionsSheet, btnCloseNotificationTopSheet, btnSearch;
    private Button btnSaveChanges, btnDiscard, btnLogout, btnMyProfile, btnMessageCenter;
    private TextInputEditText edtFirstName, edtLastName, edtPhoneMiddlePart, edtDirectPhone, edtPosition, edtCountries;
    private AvatarImageView avatarView;
    private UserAvatar userAvatar;
    private TextInputLayout lytFirstName, lytLastName, lytDirectPhone, lytThirdNumber, lytPosition, lytPhoneMiddlePart, lytCountries;
    /**
     * imgUrl starts as the user's stored avatar name and is replaced by the uploaded file's local
     * name after a successful upload; editUserSelf sends whatever it holds at that moment.
     */
    private String firstName, lastName, position, imgUrl, uploadedAvatarName;
    /**
     * Filled from the form only when Save passes validation; editUserSelf sends the values as they
     * stand then.
     */
    private Integer fkPersonPrefixId, fkLanguageId, phoneMiddlePart, directPhone, fkCountyId;
    /**
     * spinner and spinnerLanguage stay null until getPrefixes and getAllLanguages succeed, and the
     * save handler calls getItemId on both.
     */
    private SpinnerClass spinner, spinnerLanguage, spinnerCountries;
    private ProgressBar mainProgressBar;
    private NestedScrollView allData;
    private LinearLayout lytButtons;
    private RelativeLayout mainLyt, noNewNotificationsLyt;
    /**
     * Null until an image is picked; while null, requestRead skips the permission check, largeImg
     * returns false and uploadImage goes straight to editUserSelf.
     */
    private Uri imageUri = null;
    private View header, moreOptionsTopSheet, notificationTopSheet, currentStatus;
    private TextView txtCurrentPage,txtWelcome, txtRight, txtNotificationCounter;
    private RecyclerView recyclerViewNotifications;
    private NotificationViewModel notificationViewModel;
    private NotificationHelper notificationHelper;
    private CoordinatorLayout coordinatorLyt;
    private CountryDialog countryDialog;
    private CountryModel selectedCountry;
    /**
     * Set by the lifecycle observer on ON_PAUSE and cleared at the end of onResume, so
     * notifications are refetched only on a resume that follows such a pause.
     */
    private boolean inBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme id and colors are written before super.onCreate runs; the manager is then
        // recreated on the application context, and every later call uses that second instance.
        preferenceManager = new PreferenceManager(this);
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        preferenceManager = new PreferenceManager(getApplicationContext());
        apiInterface = Api.getAPI();
        avatarView = findViewById(R.id.avatarView);
        edtFirstName = findViewById(R.id.edtFirstName);
        lytFirstName = findViewById(R.id.lytFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        lytLastName = findViewById(R.id.lytLastName);
        edtPosition = findViewById(R.id.edtPosition);
        lytPosition = findViewById(R.id.lytPosition);
        lytCountries = findViewById(R.id.lytCountries);
        lytDirectPhone = findViewById(R.id.lytDirectPhone);
        edtDirectPhone = findViewById(R.id.edtDirectPhone);
        mainProgressBar = findViewById(R.id.mainProgressBar);
        allData = findViewById(R.id.allData);
        lytButtons = findViewById(R.id.lytButtons);
        lytPhoneMiddlePart = findViewById(R.id.lytPhoneMiddlePart);
        edtPhoneMiddlePart = findViewById(R.id.edtPhoneMiddlePart);
        autoCompleteTextPrefixes = findViewById(R.id.autoCompleteTextPrefixes);
        autoCompleteTextLanguages = findViewById(R.id.autoCompleteTextLanguages);
        edtCountries = findViewById(R.id.edtCountry);
        mainLyt = findViewById(R.id.mainLyt);
        btnSaveChanges = findViewById(R.id.btnSaveChanges);
        btnDiscard = findViewById(R.id.btnDiscard);
        moreOptionsTopSheet = findViewById(R.id.more_options_top_sheet);
        btnLogout = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnMyProfile.setVisibility(View.GONE);
        btnBack = findViewById(R.id.btnBack);
        btnCloseMoreOptionsSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);
        btnMessageCenter = findViewById(R.id.btnMessageCenter);
        // Kept for the whole activity so the id of the chosen country can be read from it on save,
        // after the user has picked.
        countryDialog = new CountryDialog(this);

        coordinatorLyt = findViewById(R.id.coordinatorLyt4);
        // The coordinator's width is overridden with the value from getWidth instead of the
        // layout's own width.
        ViewGroup.LayoutParams params = coordinatorLyt.getLayoutParams();
        params.width = getWidth();
        coordinatorLyt.setLayoutParams(params);

        // Starts the load chain getCurrentUser, then getPrefixes, then getAllLanguages. Retrofit
        // delivers callbacks on the main thread after onCreate returns, so the header and
        // notification views found below are ready before getNotifications uses them.
        getCurrentUser();
        initHeaderItems();
        initCurrentStatus();
        initNotificationItems();

        // ON_PAUSE from this observer marks that the next onResume should clear the notification
        // bar and fetch notifications again.
        ProcessLifecycleHelper.observeProcess(this, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // The application has gone to the background
                if (event == Lifecycle.Event.ON_PAUSE) {
                    inBackground = true;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sheets are collapsed on every resume, so neither stays open after returning to this
        // screen.
        checkTopSheetState();
        // Only a resume that follows an observed pause refreshes notifications; the flag is reset
        // either way.
        if (inBackground) {
            clearNotificationBar();
            getNotifications();
        }
        inBackground = false;
    }

    /**
     * Collapses whichever top sheet is expanded and leaves a collapsed one alone.
     */
    private void checkTopSheetState() {
        if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Builds a fresh helper around the header counter and bell button on each call, replacing the
     * previous one, and then calls its getNotifications.
     */
    public void getNotifications() {
        notificationHelper = new NotificationHelper(this, txtNotificationCounter, btnNotifications);
        notificationHelper.getNotifications();
    }

    /**
     * Sets the status bar title to the profile string and hides its right-hand text.
     */
    private void initCurrentStatus() {
        currentStatus = findViewById(R.id.currentStatusMyProfile);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(R.string.my_profile);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtRight.setVisibility(View.GONE);
    }

    /**
     * Hides search and the welcome text in the shared header. The bell button and counter found
     * here are what getNotifications passes to its helper, so this must run before the first
     * fetch.
     */
    private void initHeaderItems() {
        header = findViewById(R.id.profileHeader);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnNotifications = header.findViewById(R.id.btnNotification);
        btnSearch.setVisibility(View.GONE);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        txtWelcome.setVisibility(View.GONE);
    }

    /**
     * Looks up the notification sheet's close button, list and empty-state layout that the bell
     * handler fills.
     */
    private void initNotificationItems() {
        notificationTopSheet = findViewById(R.id.notification_top_sheet);
        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt = notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger-down outside an expanded sheet, that sheet collapses. Raw coordinates and
        // the global visible rect are both in screen space, so a tap at (200, 900) collapses a
        // sheet whose rect spans y 0 to 600.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                moreOptionsTopSheet.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                }
            }

            if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                notificationTopSheet.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
        // The touch is still dispatched normally, so a tap that closes a sheet also reaches the
        // view beneath it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * This runs after the save button has already shown the loading dialog. If a new image is to
     * be read and permission is missing, the dialog is hidden and the save continues only from
     * onRequestPermissionsResult once permission is granted. If it is denied, nothing is saved.
     */
    public void requestRead() {
        // The permission check applies only when a new image was picked; with no image,
        // uploadImage runs at once and goes straight to editUserSelf.
        if (imageUri != null && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            LoadingHelper.hideLoadingDialog();
        } else {
            uploadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults array, as on a cancelled request, is treated like a denial
                // and nothing further happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadImage();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        // throttleFirst lets the first click through and drops any further clicks within the next
        // 1000 ms, so a double tap cannot finish twice or send two saves.
        super.onStart();
        RxView.clicks(btnDiscard)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    finish();
                });

        RxView.clicks(btnBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    finish();
                });

        RxView.clicks(btnSaveChanges)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    // Validation runs before the loading dialog appears, so a rejected form only
                    // shows field errors.
                    if (validateInputFields()) {
                        LoadingHelper.showLoadingDialog(MyProfileActivity.this);
                        firstName = edtFirstName.getText().toString();
                        lastName = edtLastName.getText().toString();
                        position = edtPosition.getText().toString();
                        // An empty position is sent as null rather than as an empty string.
                        if (position.equals("")) position = null;
                        // Displayed names are turned back into ids through the spinners built in
                        // getPrefixes and getAllLanguages.
                        fkPersonPrefixId = spinner.getItemId(autoCompleteTextPrefixes.getText().toString());
                        fkLanguageId = spinnerLanguage.getItemId(autoCompleteTextLanguages.getText().toString());
                        // Both phone fields were checked to be non-empty by validateInputFields
                        // before they are parsed here.
                        phoneMiddlePart = Integer.valueOf(edtPhoneMiddlePart.getText().toString());
                        directPhone = Integer.valueOf(edtDirectPhone.getText().toString());
                        fkCountyId = countryDialog.getSelectedID();
                        // Stores the chosen language globally and raises the flag that
                        // editUserSelf checks to decide whether to open EventsBaseActivity.
                        if (Constants.LANGUAGE_ID != fkLanguageId) {
                            Constants.LANGUAGE_ID = fkLanguageId;
                            Constants.IS_LANGUAGE_CHANGED = true;
                        }
                        // The locale is switched before the request is sent, and editUserSelf sets
                        // it again once the server answers.
                        LocaleHelper.setLocale(this, getLanguageCode(Constants.LANGUAGE_ID));
                        // Hands over to the permission check, which leads on to the upload and the
                        // profile edit.
                        requestRead();
                    }
                });

        btnMessageCenter.setOnClickListener(view -> goToMessageCenter(this));

        // Logging out waits until the confirmation dialog is dismissed and acts only if the dialog
        // reports it was submitted.
        btnLogout.setOnClickListener(view -> {
            ConfirmDialogWithMessage confirmDialog = new ConfirmDialogWithMessage(this, getResources().getString(R.string.do_you_want_to_log_out));
            confirmDialog.show();
            confirmDialog.setOnDismissListener(dialog -> {
                if (confirmDialog.isSubmit()) {
                    goToLoginPage(MyProfileActivity.this);
                }
            });
        });

        btnMoreOptions.setOnClickListener(view -> TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED));

        btnCloseMoreOptionsSheet.setOnClickListener(view -> TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED));

        btnCloseNotificationTopSheet.setOnClickListener(view -> TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED));

        // Opens a chooser limited to image types; the pick comes back through onActivityResult
        // with PICK_IMAGE.
        avatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), PICK_IMAGE);
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view model is scoped to this activity, so each click gets the same instance.
                // The observer expands the notification sheet only when a non-null response
                // arrives.
                notificationViewModel = new ViewModelProvider(MyProfileActivity.this).get(NotificationViewModel.class);
                notificationViewModel.getNotificationResponses().observe(MyProfileActivity.this, new Observer<NotificationResponseModel>() {
                    @Override
                    public void onChanged(NotificationResponseModel notificationResponseModel) {
                        if (notificationResponseModel != null) {
                            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                            NotificationHelper notificationHelper = new NotificationHelper(MyProfileActivity.this, notificationResponseModel);
                            // An empty notification list shows the no-new-notifications layout
                            // instead of the list.
                            if (notificationResponseModel.getNotifications().size() == 0) {
                                recyclerViewNotifications.setVisibility(View.GONE);
                                noNewNotificationsLyt.setVisibility(View.VISIBLE);
                            } else {
                                noNewNotificationsLyt.setVisibility(View.GONE);
                                recyclerViewNotifications.setVisibility(View.VISIBLE);
                                notificationHelper.createNotificationView(recyclerViewNotifications);
                            }
                        }
                    }
                });
                // The fetch is started after the observer is attached, so its result reaches
                // onChanged.
                notificationViewModel.getNotifications();
            }
        });

        // Sets or clears the first-name error as the user types. A single space is used as the
        // error so the field is marked without any message text.
        edtFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                validateInputField(lytFirstName, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Same live check for the last-name field.
        edtLastName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                validateInputField(lytLastName, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The dismiss listener is set again on each opening, replacing the previous one. The name
        // is written only when the dialog reports OK, while the id is read from the dialog itself
        // on save.
        edtCountries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryDialog.show();
                countryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (countryDialog.isOK()) {
                            edtCountries.setText(countryDialog.getSelectedName());
                        }
                    }
                });
            }
        });
    }

    /**
     * Derives a MIME type from the path's extension, e.g. "/storage/pic.jpg" gives "jpg" and then
     * "image/jpeg". A path with no extractable extension yields null, and uploadImage then builds
     * the body with no media type.
     */
    public static String getType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        Log.d("kk635", String.valueOf(type));
        return type;
    }

    /**
     * Compares the resolved file's length with 3,000,000 bytes: a 3,200,000-byte file returns true
     * and a 2,900,000-byte file returns false. File.length gives 0 for a path that does not exist,
     * so that case also returns false.
     */
    public boolean largeImg() {
        if (imageUri != null) {
            File file = new File(FileUtils.getRealPath(this, imageUri));
            long size = file.length();
            if (size > 3000000) {
                return true;
            } else {
                return false;
            }
        }
        return false;

    }

    /**
     * Reached only from requestRead or from a granted permission result.
     */
    private void uploadImage() {
        if (imageUri != null) {
            File file = new File(FileUtils.getRealPath(this, imageUri));
            // If the resolved path does not exist, the dialog is hidden and nothing is saved, not
            // even the text fields.
            if (file.exists() == false)
                LoadingHelper.hideLoadingDialog();
            else {
                RequestBody requestBody = null;

                String type = getType(file.getPath());
                requestBody = RequestBody.create(type != null ? MediaType.parse(type) : null, file);
                MultipartBody.Part filePart = null;
                // The multipart field is named "file" and carries the local file name.
                filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                Call<String> call = apiInterface.uploadFile(preferenceManager.getToken(), filePart, true);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // The avatar name sent with the edit is the local file name, not
                            // anything read from the response body.
                            imgUrl = file.getName();
                            editUserSelf();
                        } else if (response.code() == 602 ||
                                response.code() == 401) {
                            preferenceManager.refreshToken();
                        }
                        // This runs right after editUserSelf enqueues its request, so the dialog
                        // closes while that request is still pending; editUserSelf hides it again
                        // when it completes.
                        LoadingHelper.hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LoadingHelper.hideLoadingDialog();
                    }
                });
            }
        } else {
            // With no new image, the avatar name loaded with the user is sent back unchanged.
            editUserSelf();
        }
    }

    private void editUserSelf() {
        // Sends the values captured by the save handler plus imgUrl, using the stored token.
        Call<Void> call = apiInterface.editUserSelf(preferenceManager.getToken(),
                firstName, lastName, directPhone, fkPersonPrefixId, fkLanguageId, position, imgUrl, fkCountyId, phoneMiddlePart);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Every response other than 602 or 401, including other error codes, takes this
                // branch.
                if (response.code() != 602 && response.code() != 401) {
                    Intent returnIntent = new Intent();
                    // The caller receives the language id under the "result" key.
                    returnIntent.putExtra("result", fkLanguageId);
                    setResult(RESULT_OK, returnIntent);

                    Constants.LANGUAGE_ID = fkLanguageId;
                    LocaleHelper.setLocale(MyProfileActivity.this, getLanguageCode(fkLanguageId));

                    // A changed language opens EventsBaseActivity before this activity finishes.
                    if (Constants.IS_LANGUAGE_CHANGED) {
                        Intent intent = new Intent(MyProfileActivity.this, EventsBaseActivity.class);
                        startActivity(intent);
                    }
                } else {

                    preferenceManager.refreshToken();
                }
                LoadingHelper.hideLoadingDialog();
                // The activity finishes after any response, and on a failed call as well.
                finish();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only delegates to the superclass and adds nothing of its own.
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission request shares PICK_IMAGE's value, but it arrives through
        // onRequestPermissionsResult, not here.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // The picked uri becomes the pending upload source, and largeImg and uploadImage both
            // resolve it to a file path.
            imageUri = data.getData();
            try {
                // An IOException while loading the bitmap is only logged, and the preview below is
                // set either way.
                MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview is built from the content uri with empty initials text and the stored
            // background color.
            userAvatar = new UserAvatar(imageUri.toString(), "", false, preferenceManager.getAvatarBgColor());
            avatarView.setAvatar(userAvatar);
        }
    }

    /**
     * Requests page 1 with 20 items. getAllLanguages uses it, so only that first page of languages
     * fills the dropdown.
     */
    private PaginationModel createPaginationModel() {
        PaginationModel paginationModel = new PaginationModel();
        paginationModel.setPageNum(1);
        paginationModel.setPageSize(20);
        return paginationModel;
    }

    /**
     * Fetches dropdown data for the given language id and code. Only a response for PREFIX_CODE is
     * handled: it stores the list globally, builds the prefix spinner with the user's prefix
     * selected, then starts getAllLanguages.
     */
    private void getPrefixes(Integer id, Integer code) {
        Call<ArrayList<DropdownModel>> call = apiInterface.getDropdownsData(preferenceManager.getToken(), id, code);
        call.enqueue(new Callback<ArrayList<DropdownModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DropdownModel>> call, Response<ArrayList<DropdownModel>> response) {
                if (response.isSuccessful()) {
                    if (code == Constants.PREFIX_CODE) {
                        Constants.PREFIXES = response.body();
                        spinner = new SpinnerClass(MyProfileActivity.this, null, Constants.PREFIXES, null);
                        // The text is set once before the adapter and once after with filtering
                        // off, so the current prefix shows without opening the suggestion list.
                        autoCompleteTextPrefixes.setText(spinner.getNameById(Constants.CURRENT_USER.getFkPersonPrefixId()));
                        autoCompleteTextPrefixes.setAdapter(spinner.getAdapter(false, false, false));
                        autoCompleteTextPrefixes.setText(spinner.getNameById(Constants.CURRENT_USER.getFkPersonPrefixId()), false);
                        getAllLanguages();
                    }
                } else if (response.code() == 602 ||
                        response.code() == 401) {
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DropdownModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Last step of the load chain: stores the languages globally, selects the user's language,
     * hides the progress bar and shows the form and buttons.
     */
    private void getAllLanguages() {
        Call<LanguagePaginationModel> call = apiInterface.getAllLanguages(preferenceManager.getToken(), createPaginationModel());
        call.enqueue(new Callback<LanguagePaginationModel>() {
            @Override
            public void onResponse(Call<LanguagePaginationModel> call, Response<LanguagePaginationModel> response) {
                if (response.isSuccessful()) {
                    Constants.LANGUAGES = response.body().getLanguages();

                    spinnerLanguage = new SpinnerClass(MyProfileActivity.this, null, null, Constants.LANGUAGES);
                    autoCompleteTextLanguages.setText(spinnerLanguage.getNameById(Constants.CURRENT_USER.getFkLanguageId()));
                    autoCompleteTextLanguages.setAdapter(spinnerLanguage.getAdapter(false, true, false));
                    autoCompleteTextLanguages.setText(spinnerLanguage.getNameById(Constants.CURRENT_USER.getFkLanguageId()), false);
                    mainProgressBar.setVisibility(View.GONE);
                    lytButtons.setVisibility(View.VISIBLE);
                    allData.setVisibility(View.VISIBLE);
                } else if (response.code() == 602 ||
                        response.code() == 401) {
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<LanguagePaginationModel> call, Throwable t) {

            }
        });
    }

    /**
     * First step of the load chain.
     */
    private void getCurrentUser() {
        Call<CurrentUserResponseModel> call = apiInterface.getCurrentUser(preferenceManager.getToken());
        call.enqueue(new Callback<CurrentUserResponseModel>() {
            @Override
            public void onResponse(Call<CurrentUserResponseModel> call, Response<CurrentUserResponseModel> response) {
                if (response.isSuccessful()) {
                    // The user is stored in Constants.CURRENT_USER, which the prefix and language
                    // callbacks read to preselect their entries.
                    Constants.CURRENT_USER = response.body().getUser();
                    edtFirstName.setText(Constants.CURRENT_USER.getFirstName());
                    edtFirstName.setSelection(edtFirstName.getText().toString().length());
                    edtLastName.setText(Constants.CURRENT_USER.getLastName());
                    try {
                        // A position of "n/a" hides the field, and so does a null position, which
                        // reaches the catch through the NullPointerException from equals.
                        if (Constants.CURRENT_USER.getPosition().equals("n/a")) {
                            edtPosition.setVisibility(View.GONE);
                        } else {
                            edtPosition.setText(Constants.CURRENT_USER.getPosition());
                        }
                    } catch (NullPointerException ignored) {
                        edtPosition.setVisibility(View.GONE);
                    }
                    edtPhoneMiddlePart.setText(String.valueOf(Constants.CURRENT_USER.getPhoneMiddlePart()));
                    edtDirectPhone.setText(String.valueOf(Constants.CURRENT_USER.getDirectPhone()));
                    edtCountries.setText(getCountryName(Constants.CURRENT_USER.getFkCountryId()));
                    // Keeps the stored avatar name so that a save without a new image sends it
                    // back.
                    imgUrl = Constants.CURRENT_USER.getAvatarName();
                    avatarView.setVisibility(View.VISIBLE);
                    userAvatar = new UserAvatar(preferenceManager.getImageUrl(imgUrl), preferenceManager.getAvatar(Constants.CURRENT_USER.getFirstName() + " " + Constants.CURRENT_USER.getLastName()), false, preferenceManager.getAvatarBgColor());
                    avatarView.setAvatar(userAvatar);
                    getPrefixes(Constants.LANGUAGE_ID, Constants.PREFIX_CODE);
                } else if (response.code() == 602 ||
                        response.code() == 401) {
                    preferenceManager.refreshToken();
                }
                // Notifications are fetched whether or not the user loaded.
                getNotifications();
            }

            @Override
            public void onFailure(Call<CurrentUserResponseModel> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * Checks in order: an oversized picked image fails first. Next, if first name, last name,
     * direct phone or phone middle part is empty, each empty one of those and the country field is
     * marked and the check fails. Last, a middle part shorter than 2 characters fails, e.g. "7"
     * fails and "71" passes.
     */
    private boolean validateInputFields() {
        if (largeImg()) {
            preferenceManager.showSnackBar(mainLyt, getResources().getString(R.string.file_too_large));
            return false;
        }
        if (TextUtils.isEmpty(edtFirstName.getText()) || TextUtils.isEmpty(edtLastName.getText()) || TextUtils.isEmpty(edtDirectPhone.getText()) || TextUtils.isEmpty(edtPhoneMiddlePart.getText())) {
            if (edtFirstName.length() == 0) {
                lytFirstName.setError(" ");
            }
            if (edtLastName.length() == 0) {
                lytLastName.setError(" ");
            }
            if (edtPhoneMiddlePart.length() == 0) {
                lytPhoneMiddlePart.setError(" ");
            }
            if (edtDirectPhone.length() == 0) {
                lytDirectPhone.setError(" ");
            }
            // Country is marked here only when one of the four required fields is also empty; an
            // empty country on its own does not fail the check.
            if (edtCountries.length() == 0) {
                lytCountries.setError(" ");
            }
            return false;
        }

        if (edtPhoneMiddlePart.length() < 2) {
            lytPhoneMiddlePart.setError(" ");
            return false;
        }

        return true;
    }

    /**
     * Clears the error for non-empty text and returns true. Otherwise every branch sets the same
     * blank-space error and returns false; the text watchers ignore the return value.
     */
    private boolean validateInputField(TextInputLayout layout, Editable s) {
        if (!TextUtils.isEmpty(s)) {
            layout.setError(null);
            return true;
        }

        if (layout == lytFirstName) {
            layout.setError(" ");
            return false;
        }

        if (layout == lytLastName) {
            layout.setError(" ");
            return false;
        }

        layout.setError(" ");
        return false;
    }

    /**
     * With a non-empty name, downloads the avatar, passing the current date. A successful non-null
     * body only triggers the avatar rebuild from the image url, the body itself is not used, and
     * then getPrefixes runs. A null or empty name gives an initials-only avatar and goes straight
     * to getPrefixes.
     */
    private void getImage(String avatarImg) {
        if (avatarImg != null && !avatarImg.equals("")) {
            Call<String> call = apiInterface.downloadFile(avatarImg, DateTime.getCurrentDate(), false);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String resultBase64 = response.body();
                        if (response.body() != null) {
                            avatarView.setVisibility(View.VISIBLE);
                            userAvatar = new UserAvatar(preferenceManager.getImageUrl(avatarImg), preferenceManager.getAvatar(Constants.CURRENT_USER.getFirstName() + " " + Constants.CURRENT_USER.getLastName()), false, preferenceManager.getAvatarBgColor());
                            avatarView.setAvatar(userAvatar);
                            getPrefixes(Constants.LANGUAGE_ID, Constants.PREFIX_CODE);
                        }
                    } else if (response.code() == 602 ||
                            response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {
            userAvatar = new UserAvatar("", preferenceManager.getAvatar(Constants.CURRENT_USER.getFirstName() + " " + Constants.CURRENT_USER.getLastName()), false, preferenceManager.getAvatarBgColor());
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setAvatar(userAvatar);
            getPrefixes(Constants.LANGUAGE_ID, Constants.PREFIX_CODE);
        }
    }
}

/*
 * Shows an administrator the accepted attendees of one event as a paged, filterable list, with QR
 * check-in and a notifications top sheet. onCreate reads the event from the intent extras and
 * requests page one. getAttendees builds each request from the shared fields increment, name and
 * isScanned, appends the returned page to attendees, and lets setLoading decide whether the scroll
 * listener may fetch the next page. Submitting or resetting a search clears the list and sets
 * increment back to 1 before fetching, so the next response rebuilds the adapter. A scanned code
 * returns through onActivityResult, is matched against eventId and sent to the server by
 * checkQRCode. On a process pause the list is dropped, and onResume reloads it from page one.
 */
package com.page.eventmanagement.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.AttendeesForCifAdminAdapter;
import com.page.eventmanagement.Helpers.CaptureActivityPortrait;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Attendees.AttendeeModel;
import com.page.eventmanagement.Models.Attendees.AttendeeRequestModel;
import com.page.eventmanagement.Models.Attendees.AttendeeResponseModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.QRCode.QRCodeRequestModel;
import com.page.eventmanagement.Models.QRCode.QRCodeResponseModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CifAdminAttendeesActivity extends BaseActivity {

    private ImageButton btnBack, btnLogOut, btnClose, btnSearch, btnNotifications, btnCloseNotificationTopSheet;
    private FloatingActionButton btnQRCode;
    private IApi apiInterface;
    private AttendeesForCifAdminAdapter adapter;
    private View topSheetSearch, currentStatus, notificationTopSheet;
    /**
     * Every page received for the current query is added here. setAdapter hands this same list to
     * the adapter. Search and reset clear it in place, while a process pause replaces it with a
     * new list.
     */
    private List<AttendeeModel> attendees;
    private TextView txtEventName, txtCurrentPage, txtRight, txtNotificationCounter;
    private Button btnSubmitSearch, btnResetSearch;
    private EditText edtName;
    private CheckBox checkBoxScanned, checkBoxNotScanned;
    private RecyclerView recyclerView, recyclerViewNotifications;
    /**
     * Rebuilt by createSearchModel before every attendee request, so it always reflects the
     * current page and filters.
     */
    private AttendeeRequestModel requestModel;
    /**
     * increment is the next page number to ask for, starting at 1, and it advances only after a
     * page arrives. The three item counts are scratch values used by the scroll listener.
     */
    private int increment = 1, totalCount, visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True while the server still has pages not yet received. The scroll listener fetches only
     * while it is true.
     */
    private boolean loading = true;
    private String name = null, eventName, startDate, endDate;
    /**
     * A null value means no scan filter, 1 means only present attendees and 0 means only absent
     * ones. createSearchModel turns it into setPresent(null, true or false).
     */
    private Integer isScanned = null;
    private ProgressBar progressBar, loadingProgressBar;
    /**
     * Taken from the "eventId" extra, with getInt giving 0 if it is missing. Scanned codes must
     * carry this same id.
     */
    private int eventId;
    private RelativeLayout mainLyt, noNewNotificationsLyt;
    private QRCodeRequestModel qrcodeModel;
    private LinearLayoutManager mLayoutManager;
    private ImageView imgListEmpty;
    /**
     * Set by the process ON_PAUSE observer and read, then cleared, by onResume.
     */
    private boolean inBackground = false;

    private PreferenceManager preferenceManager;
    private NotificationHelper notificationHelper;

    private NotificationViewModel notificationViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place before
        // the layout is inflated.
        preferenceManager = new PreferenceManager(this);
        preferenceManager.setColors();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cif_admin_attendees);

        btnLogOut = findViewById(R.id.btnLogOut);
        btnBack = findViewById(R.id.btnBack);
        btnSearch = findViewById(R.id.btnSearch);
        btnNotifications = findViewById(R.id.btnNotification);
        txtNotificationCounter = findViewById(R.id.txtNotificationsNumber);
        recyclerView = findViewById(R.id.recyclerView);
        btnQRCode = findViewById(R.id.btnQRCode);
        imgListEmpty = findViewById(R.id.imgListEmpty);
        progressBar = findViewById(R.id.progressBar);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        txtEventName = findViewById(R.id.txtEventName);
        mainLyt = findViewById(R.id.lytMain);

        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        notificationHelper = new NotificationHelper(this);
        initNotificationItems();

        topSheetSearch = findViewById(R.id.topSheetSearchAttendees);
        btnClose = topSheetSearch.findViewById(R.id.btnClose);
        btnSubmitSearch = topSheetSearch.findViewById(R.id.btnSubmit);
        btnResetSearch = topSheetSearch.findViewById(R.id.btnReset);
        edtName = topSheetSearch.findViewById(R.id.edtAttendeeName);
        checkBoxScanned = topSheetSearch.findViewById(R.id.checkBoxScanned);
        checkBoxNotScanned = topSheetSearch.findViewById(R.id.checkBoxNotScanned);

        apiInterface = Api.getAPI();
        attendees = new ArrayList<>();
        // getExtras() is dereferenced directly, so the starting intent must carry extras. A
        // missing string extra gives null here.
        eventName = getIntent().getExtras().getString("EventName");
        startDate = getIntent().getExtras().getString("StartDate");
        endDate = getIntent().getExtras().getString("EndDate");
        eventId = getIntent().getExtras().getInt("eventId");

        txtEventName.setText(eventName);

        // txtRight and imgListEmpty must be found before the first response arrives, because the
        // response writes to both.
        initCurrentStatus();
        setImage();

        // The first call has increment 1, name null and isScanned null, so it asks for page one
        // with no filters.
        getAttendees();
        getNotifications();

        // After a pause the list and page counter start over, and loading is cleared so scroll
        // events cannot fetch until onResume reloads page one.
        ProcessLifecycleHelper.observeProcess(this, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                if(event == Lifecycle.Event.ON_PAUSE) {
                    inBackground = true;
                    attendees = new ArrayList<>();
                    increment=1;
                    loading = false;
                }
            }
        });
    }


    private void initNotificationItems() {
        notificationTopSheet = findViewById(R.id.notificationtopsheet);
        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt = notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    /**
     * The reload runs only after a pause. On the first resume the flag is false, so the fetch
     * already made in onCreate is not repeated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(inBackground) {
            increment = 1;
            getAttendees();
            getNotifications();
        }
        inBackground = false;
    }

    /**
     * Updates the notification counter each time the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getNotifications();
    }

    @Override
    protected void onStart(){
        super.onStart();

        btnBack.setOnClickListener(view -> {
            finish();
        });

        // The session ends only if the dialog is dismissed through its submit action.
        btnLogOut.setOnClickListener(view -> {
            ConfirmDialogWithMessage confirmDialog = new ConfirmDialogWithMessage(this, getResources().getString(R.string.do_you_want_to_log_out));
            confirmDialog.show();
            confirmDialog.setOnDismissListener(dialog -> {
                if(confirmDialog.isSubmit()){
                    LoadingHelper.showLoadingDialog(this);
                    goToLoginPage(this);
                }
            });
        });

        // Collapses the search sheet and also closes the keyboard that the name field may have
        // opened.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopSheetBehavior.from(topSheetSearch).setState(TopSheetBehavior.STATE_COLLAPSED);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopSheetBehavior.from(topSheetSearch).setState(TopSheetBehavior.STATE_EXPANDED);
            }
        });

        // Each tap requests notifications again. The observer reacts to each non-null response: it
        // refreshes the counter, expands the sheet, and either shows the empty layout for zero
        // notifications or builds the rows through NotificationHelper.
        btnNotifications.setOnClickListener(view -> {
            notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
            notificationViewModel.getNotificationResponses().observe(this, new Observer<NotificationResponseModel>() {
                @Override
                public void onChanged(NotificationResponseModel notificationResponseModel) {
                    if (notificationResponseModel != null) {
                        setNotificationCounter(txtNotificationCounter, btnNotifications);
                        TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                        NotificationHelper notificationHelper = new NotificationHelper(CifAdminAttendeesActivity.this, notificationResponseModel);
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
            notificationViewModel.getNotifications();
        });

        btnCloseNotificationTopSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });

        // throttleFirst handles only the first tap within 1000 ms, so rapid taps do not start
        // several page-one loads. Reset clears both the filters and the list, then reloads page
        // one unfiltered.
        RxView.clicks(btnResetSearch).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(unit -> {
            edtName.getText().clear();
            increment = 1;
            name = null;
            attendees.clear();
            isScanned = null;
            checkBoxNotScanned.setChecked(false);
            checkBoxScanned.setChecked(false);
            getAttendees();
        });

        RxView.clicks(btnSubmitSearch).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // An empty name field is sent as null, meaning no name filter. The text is not
            // trimmed, so a field holding only spaces is sent as typed.
            name = edtName.getText().toString();
            if(name.equals("")) name = null;
            attendees.clear();
            increment = 1;

            // Both boxes ticked or neither ticked means no filter. Only "scanned" gives 1 and only
            // "not scanned" gives 0. For example, ticking just "not scanned" reaches the else
            // branch and asks for absent attendees.
            if( (checkBoxScanned.isChecked() && checkBoxNotScanned.isChecked()) || (!checkBoxScanned.isChecked() && !checkBoxNotScanned.isChecked())){
                isScanned = null;
            }else if(checkBoxScanned.isChecked() && !checkBoxNotScanned.isChecked()){
                isScanned = 1;
            }else{
                isScanned = 0;
            }
            getAttendees();

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
        });

        btnQRCode.setOnClickListener(v -> {
            startQRScanner();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: with 10 items loaded, 6 child views
                // on screen and the first visible at position 4, 6 + 4 >= 10, so page two is
                // requested.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                        // Cleared before the request so further scroll events cannot start a
                        // duplicate fetch. setLoading sets it again from the response, and a page
                        // that did not arrive sets it again at once.
                        loading = false;
                        progressBar.setVisibility(View.VISIBLE);
                        getAttendees();
                    }
                }
            }
        });
    }

    /**
     * Each call builds a new helper bound to the counter text and the button, and it replaces the
     * field.
     */
    public void getNotifications() {
        notificationHelper = new NotificationHelper(this, txtNotificationCounter, btnNotifications);
        notificationHelper.getNotifications();
    }

    /**
     * Starts the ZXing scanner with a portrait capture activity. The scanned text comes back later
     * through onActivityResult.
     */
    private void startQRScanner() {
        LoadingHelper.showLoadingDialog(this);

        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt("");
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();

        LoadingHelper.hideLoadingDialog();
    }

    /**
     * Asks the server to check in userId for eventId. On success the adapter restyles that
     * attendee's row. A 400 response is told apart by its error body text, and a token refresh
     * does not repeat the check, so the code has to be scanned again.
     */
    private void checkQRCode(int eventId, String userId) {
        qrcodeModel = new QRCodeRequestModel();
        qrcodeModel.setFkEventId(eventId);
        qrcodeModel.setFkUserId(userId);

        // Logs the field rather than the parameter. The two are equal here, because
        // onActivityResult calls this only when they match.
        Log.d("s1", String.valueOf(this.eventId));
        Log.d("s1", String.valueOf(userId));

        apiInterface.checkQRCode(preferenceManager.getToken(), qrcodeModel).enqueue(new Callback<QRCodeResponseModel>() {
            @Override
            public void onResponse(Call<QRCodeResponseModel> call, Response<QRCodeResponseModel> response) {
                if(response.isSuccessful()) {
                    QRCodeResponseModel responseModel = response.body();
                    if(responseModel != null) {
                        adapter.setQRCodeStyle(eventId, userId);
                        preferenceManager.showSnackBar(mainLyt, getResources().getString(R.string.qr_code_successfully_scanned));
                    }
                } else if(response.code() == 400) {
                    try {
                        // The error body can be read only once, so it is compared directly as it
                        // is read.
                        if (response.errorBody().string().equals("Scanned")) {
                            preferenceManager.showSnackBar(mainLyt, getResources().getString(R.string.qr_code_already_scanned));
                        } else {
                            preferenceManager.showSnackBar(mainLyt, getResources().getString(R.string.qr_code_not_valid));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if(response.code() == 602 || response.code() == 401){
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<QRCodeResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new adapter over the current attendees list. mLayoutManager is the layout manager
     * left attached at the end, and the scroll listener reads positions from it.
     */
    private void setAdapter(){
        adapter = new AttendeesForCifAdminAdapter(this, attendees);
        LinearLayoutManager manager = new LinearLayoutManager(CifAdminAttendeesActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }


    /**
     * parseActivityResult returns null for results that did not come from the scanner. A cancelled
     * scan gives null contents and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                String resultString = result.getContents();
                String userId = null;
                int eventId = 0;

                // The code is expected to be JSON with "pkEventId" and "id". Any parse error is
                // swallowed and leaves eventId at 0 and userId null, so for any nonzero event the
                // not-valid-for-this-event message is shown.
                try {
                    JSONObject json = new JSONObject(resultString);
                    eventId = json.getInt("pkEventId");
                    userId = json.getString("id");
                } catch (Throwable t) {

                }

                if (this.eventId == eventId) {
                    checkQRCode(eventId, userId);
                } else {
                    preferenceManager.showSnackBar(mainLyt, getResources().getString(R.string.qr_code_not_valid_for_this_event));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The response handling depends on increment still holding the number of the page being
     * fetched, because it is advanced only once that page arrives.
     */
    private void getAttendees() {
        createSearchModel();

        apiInterface.getEventAttendees(preferenceManager.getToken(), requestModel).enqueue(new Callback<AttendeeResponseModel>() {
            @Override
            public void onResponse(Call<AttendeeResponseModel> call, Response<AttendeeResponseModel> response) {
                if(response.isSuccessful()) {
                    // On a successful response the body is assumed to be non-null. A null attendee
                    // list leaves the counters and loading flag unchanged.
                    List<AttendeeModel> pageAttendees = response.body().getAttendees();
                    if(pageAttendees != null) {
                        attendees.addAll(pageAttendees);
                        totalCount = response.body().getTotalCount();
                        setTotalCount(totalCount);
                        // Page one of a new query creates a fresh adapter. Later pages pass the
                        // grown list to the existing adapter.
                        if (increment == 1) {
                            setAdapter();
                        } else adapter.setList(attendees);
                        increment++;
                        setLoading();
                    }
                }
                else if(response.code() == 602 || response.code() == 401){
                    preferenceManager.refreshToken();
                }
                // A page that did not arrive is asked for again by the next scroll.
                if(!response.isSuccessful()) loading = true;

                // The sheet collapses after any response, which also closes it once a search has
                // been submitted.
                TopSheetBehavior.from(topSheetSearch).setState(TopSheetBehavior.STATE_COLLAPSED);
                // The empty-list image depends on the server's total count, not on how many items
                // are held locally.
                if (response.body() != null) showImageIfListEmpty(response.body().getTotalCount());
                progressBar.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<AttendeeResponseModel> call, Throwable t) {
                // A page that did not arrive is asked for again by the next scroll.
                loading = true;
                progressBar.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Example: with totalCount 23, after three pages the size is 23, so loading becomes false.
     * After two pages the size is 20, so it stays true.
     */
    private void setLoading() {
        if (totalCount == attendees.size()) loading = false;
        else loading = true;
    }

    private void showImageIfListEmpty(int totalCount) {
        if(totalCount == 0) imgListEmpty.setVisibility(View.VISIBLE);
        else imgListEmpty.setVisibility(View.GONE);
    }

    /**
     * txtRight is filled later by setTotalCount with the attendee count.
     */
    private void initCurrentStatus(){
        currentStatus = findViewById(R.id.currentStatusMessage);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(R.string.Attendees);

        txtRight = currentStatus.findViewById(R.id.txtRight);
    }

    /**
     * Asks for pages of 10 accepted attendees of this event, sorted by presence, with page numbers
     * starting at 1. The name and scan filters come from the current search state.
     */
    private void createSearchModel() {
        requestModel = new AttendeeRequestModel();
        requestModel.setPageNum(increment);
        requestModel.setPageSize(10);
        requestModel.setSortByIsPresent(true);
        requestModel.setFkEventId(eventId);
        requestModel.setAccepted(true);
        requestModel.setName(name);
        if(isScanned == null){
            requestModel.setPresent(null);
        }else if(isScanned == 1){
            requestModel.setPresent(true);
        }else {
            requestModel.setPresent(false);
        }
    }

    /**
     * Only a count of exactly 1 uses the singular string. Zero and every other count use the
     * plural.
     */
    private void setTotalCount(int count) {
        if (count == 1)
            txtRight.setText(count + " " + getResources().getString(R.string.attendee));
        else
            txtRight.setText(count + " " + getResources().getString(R.string.attendees));
    }

    /**
     * A press outside the expanded search sheet collapses it. The event is still passed on to
     * super, so the touched view receives it too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(TopSheetBehavior.from(topSheetSearch).getState() == TopSheetBehavior.STATE_EXPANDED){
                Rect outRect = new Rect();
                topSheetSearch.getGlobalVisibleRect(outRect);

                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())){
                    TopSheetBehavior.from(topSheetSearch).setState(TopSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void setImage() {
        // Picks the empty-list image by Constants.LANGUAGE_ID. Cases 4 and 6 share one drawable,
        // and any other id falls back to the default.
        switch (Constants.LANGUAGE_ID) {
            case 2: imgListEmpty.setImageResource(R.drawable.attendeessrb); break;
            case 3: imgListEmpty.setImageResource(R.drawable.attendeesalb); break;
            case 4: imgListEmpty.setImageResource(R.drawable.attendeesbhmn); break;
            case 5: imgListEmpty.setImageResource(R.drawable.attendeesmkd); break;
            case 6: imgListEmpty.setImageResource(R.drawable.attendeesbhmn); break;
            default: imgListEmpty.setImageResource(R.drawable.attendeesen);
        }
    }

}

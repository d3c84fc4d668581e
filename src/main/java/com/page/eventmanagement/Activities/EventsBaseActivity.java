/*
 * Hosts the active-events and future-events lists as two fragments behind a bottom navigation bar,
 * with a header whose buttons open search, more-options and notification top sheets. Each fragment
 * registers itself as an ICallback when it attaches. Search submits, resets, tab switches and
 * profile results are pushed through that callback to the fragment that matches currentPage (0 for
 * active, 1 for future). Search input is kept in fields between openings of the sheet, and
 * resetFields clears it. Views are looked up in onCreate before onStart binds their listeners. A
 * process-level pause observer clears the filters, and onResume then reloads the active list.
 */
package com.page.eventmanagement.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Fragments.ActiveEventsFragment;
import com.page.eventmanagement.Fragments.FutureEventsFragment;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Helpers.SpinnerClass;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.DropdownModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.SearchEventRequestModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsBaseActivity extends BaseActivity {

    private Button btnLogout, btnMyProfile, btnResetSearch, btnSubmitSearch, btnMessageCenter;
    private ImageButton btnMoreOptions, btnNotifications, btnSearch, btnCloseTopSheet, btnCloseMoreOptionsSheet, btnCloseNotificationTopSheet, btnBack;
    private View searchTopSheet, moreOptionsTopSheet, header, notificationTopSheet;
    private AutoCompleteTextView autoCompleteEventTopic;
    private TextInputLayout lytEventTopic;
    private EditText edtEventName, edtFrom, edtTo;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private SpinnerClass spinner;
    private List<DropdownModel> topics;
    private RelativeLayout mainLyt,noNewNotificationsLyt;
    private FrameLayout main_container;
    private BottomNavigationView bottomNavView;
    private TextView txtWelcome, txtNotificationCounter;
    private SearchEventRequestModel searchEventModel;
    /**
     * Implemented by both list fragments. The reset paths send four nulls through sendFilterData
     * to ask for an unfiltered list.
     */
    public interface  ICallback{
        void sendFilterData(String eventName, Integer eventType, String fromDate, String toDate);
        void scrollToTop();
    }
    /**
     * Set in onAttachFragment. Every caller dereferences it directly, so the fragment must have
     * attached before any of those calls run.
     */
    private ICallback icallbackActiveEvents;
    private ICallback icallbackNotStartedEvents;
    /**
     * Null means no topic filter. A resolved id of 0 is turned back into null on submit.
     */
    private Integer eventTopicId = null;
    /**
     * Raw text from the date fields, written back into the fields when the search sheet reopens on
     * the future page.
     */
    private String strFrom = null;
    private String strTo = null;
    /**
     * Converted dates actually sent to the future-events fragment. Each is null when its field was
     * empty at submit.
     */
    private String filterFrom = null;
    private String filterTo = null;
    /**
     * Armed by the first back press and cleared again 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    private String strName = null;
    /**
     * Selects which callback gets filter and scroll calls: 0 is the active list, 1 the future
     * list. It is restored in onCreate from which fragment is hidden.
     */
    private int currentPage;
    private RecyclerView recyclerViewNotifications;
    private CoordinatorLayout coordinatorLyt;
    private NotificationHelper notificationHelper;
    private NotificationViewModel notificationViewModel;
    /**
     * Set true only by the process pause observer in onCreate; onResume reads it and then clears
     * it.
     */
    private boolean inBackground = false;
    /**
     * These are created with the activity. On recreation onCreate replaces them with the restored
     * instances found by tag, so they always refer to fragments that are in the container.
     */
    private Fragment activeEventsFragment = new ActiveEventsFragment();
    private Fragment futureEventsFragment = new FutureEventsFragment();
    private final FragmentManager fm = getSupportFragmentManager();
    /**
     * Follows the shown fragment and is reassigned on each tab switch.
     */
    private Fragment active = activeEventsFragment;
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if(fragment instanceof ActiveEventsFragment){
            icallbackActiveEvents = (ICallback) fragment;
        }
        if(fragment instanceof FutureEventsFragment){
            icallbackNotStartedEvents = (ICallback) fragment;
        }
    }

    /**
     * Returning from the background switches back to the active events page and reloads it
     * unfiltered, with the notifications. A plain resume only scrolls the current page to the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies theme 1 and its colours each time the activity comes forward.
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        checkTopSheetState();
        if(currentPage == 0){
            icallbackActiveEvents.scrollToTop();
        }else {
            icallbackNotStartedEvents.scrollToTop();
        }
        if(inBackground) {
            bottomNavView.setSelectedItemId(R.id.navActiveEvents);
            icallbackActiveEvents.sendFilterData(null, null, null, null);
            getNotifications();
            clearNotificationBar();
        }
        inBackground = false;
    }

    /**
     * Runs before onStart and onResume after the activity was stopped. It collapses any open sheet
     * and refreshes the notification counter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkTopSheetState();
        getNotifications();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_base);
        // The future-events fragment is added hidden before the active one. Both stay in the
        // container for the activity's life and tabs only hide and show them, so each list keeps
        // its own state across switches. A recreated activity uses the fragments it restored.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.main_container, futureEventsFragment, "2").hide(futureEventsFragment).commit();
            fm.beginTransaction().add(R.id.main_container,activeEventsFragment, "1").commit();
        } else {
            activeEventsFragment = fm.findFragmentByTag("1");
            futureEventsFragment = fm.findFragmentByTag("2");
            // Example: if the user was on the future tab, the active fragment was restored hidden,
            // so currentPage becomes 1.
            currentPage = activeEventsFragment.isHidden() ? 1 : 0;
        }

        apiInterface = Api.getAPI();
        bottomNavView = findViewById(R.id.bottomNavView);
        mainLyt = findViewById(R.id.mainLyt);
        preferenceManager = new PreferenceManager(getApplicationContext());

        moreOptionsTopSheet = findViewById(R.id.more_options_top_sheet);
        btnCloseMoreOptionsSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);
        btnLogout = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnMessageCenter = moreOptionsTopSheet.findViewById(R.id.btnMessageCenter);
        // The ViewModelProvider is scoped to this activity, so the click handler in onStart gets
        // this same NotificationViewModel instance back.
        notificationViewModel =  new  ViewModelProvider(this).get(NotificationViewModel.class);
        notificationHelper = new NotificationHelper(this);
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        coordinatorLyt = findViewById(R.id.coordinatorLyt1);
        main_container = findViewById(R.id.main_container);
        // The coordinator's width is fixed to the value from getWidth() before any sheet is used.
        ViewGroup.LayoutParams params = coordinatorLyt.getLayoutParams();
        params.width = getWidth();
        coordinatorLyt.setLayoutParams(params);
        topics = new ArrayList<>();
        // The three init calls must come before checkTopSheetState and before onStart, because
        // both dereference the sheet, header and field views they look up.
        initHeaderItems();
        initNotificationItems();
        initSearchItems();
        checkTopSheetState();
        getAllEventTopics();
        getNotifications();
        subscribeOnTopicOfCompletedEvents();

        // A pause of the whole process marks the activity as backgrounded and clears both the
        // search inputs and the current page's filter. onResume uses the flag to reload.
        ProcessLifecycleHelper.observeProcess(this, (LifecycleEventObserver) (source, event) -> {

            if (event == Lifecycle.Event.ON_PAUSE) {
                inBackground = true;
                resetAll();
                subscribeOnTopicOfCompletedEvents();
            }
        });
        inBackground = false;
    }




    /**
     * Builds a fresh NotificationHelper bound to the header counter and bell button on each call,
     * replacing the one made in onCreate, and asks it to fetch.
     */
    public void getNotifications(){
        notificationHelper = new NotificationHelper(this, txtNotificationCounter, btnNotifications);
        notificationHelper.getNotifications();
    }


    // Top sheet states: 3 = expanded, 4 = collapsed
    @Override
    protected void onStart() {
        // Listeners are set again on every start. setOnClickListener replaces the previous
        // listener, so clicks are not handled twice.
        super.onStart();
        btnMessageCenter.setOnClickListener((v) -> {
            goToMessageCenter(this);

        });
        // Closing keeps what was typed so reopening shows it. An empty name becomes null, and the
        // date text is kept only on the future page, where those fields are visible.
        btnCloseTopSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
                strName = edtEventName.getText().toString();
                if(strName.equals("")) {
                    strName = null;
                }
                if(currentPage == 1) {
                    strFrom = edtFrom.getText().toString();
                    strTo = edtTo.getText().toString();
                }
            }
        });
        btnCloseMoreOptionsSheet.setOnClickListener((v) -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });
        btnCloseNotificationTopSheet.setOnClickListener((v) -> {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });
        // Clears the inputs and the current list's filter, scrolls that list to the top and closes
        // the sheet.
        btnResetSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFields();
                if (currentPage == 0) {
                    icallbackActiveEvents.scrollToTop();
                    icallbackActiveEvents.sendFilterData(null, null, null, null);

                } else {
                    icallbackNotStartedEvents.scrollToTop();
                    icallbackNotStartedEvents.sendFilterData(null, null, null, null);
                }
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        });

        // The picker opens on today's date. Calendar months are 0-based, so one is added before
        // formatting; picking March gives selectedMonth 2, which is formatted as month 3.
        edtFrom.setOnClickListener((v) -> {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(this, R.style.DatePickerDialogTheme, (picker, selectedYear, selectedMonth, selectedDay) -> {
                edtFrom.setText(DateTime.getDateFormat(selectedDay, selectedMonth + 1, selectedYear));
                strFrom = DateTime.getDateForEventFiltering(edtFrom.getText().toString());
            }, year, month, day).show();
        });
        edtTo.setOnClickListener((v) -> {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(this, R.style.DatePickerDialogTheme, (picker, selectedYear, selectedMonth, selectedDay) -> {
                edtTo.setText(DateTime.getDateFormat(selectedDay, selectedMonth + 1, selectedYear));
                strTo = DateTime.getDateForEventFiltering(edtTo.getText().toString());
            }, year, month, day).show();
        });
        // The date fields are shown only on the future page. Saved values are written back only
        // when they are non-null, so fields keep their current text otherwise.
        btnSearch.setOnClickListener((v) -> {
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
            if (currentPage == 0) {
                edtFrom.setVisibility(View.GONE);
                edtTo.setVisibility(View.GONE);
                if (strName != null) {
                    edtEventName.setText(strName);
                }
            }
            if (currentPage == 1) {
                edtFrom.setVisibility(View.VISIBLE);
                edtTo.setVisibility(View.VISIBLE);
                if (strName != null) {
                    edtEventName.setText(strName);
                }
                if (strFrom != null) {
                    edtFrom.setText(strFrom);
                }
                if (strTo != null) {
                    edtTo.setText(strTo);
                }
            }
        });
        // Builds the filter from the sheet's fields and sends it to the current page's fragment.
        // The active page never receives dates.
        btnSubmitSearch.setOnClickListener((v) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
            String topicName;
            // The typed topic text is mapped to an id, then to a name, then back to an id. Until
            // the topic request has created the spinner, eventTopicId keeps its previous value.
            if (spinner != null) {
                topicName = spinner.getNameById(spinner.getItemId(autoCompleteEventTopic.getText().toString()));
                eventTopicId = spinner.getItemId(topicName);
            }
            if (eventTopicId != null && eventTopicId==0) {
                eventTopicId = null;
            }
            strName = edtEventName.getText().toString();
            if (strName.equals("")) {
                strName = null;
            }
            if (currentPage == 0) {
                icallbackActiveEvents.sendFilterData(strName, eventTopicId, null, null);
                icallbackActiveEvents.scrollToTop();

            } else {
                // Example: a From field left blank and a To field holding a picked date send
                // filterFrom as null and filterTo as the value from
                // DateTime.getDateForEventFiltering.
                strFrom = edtFrom.getText().toString();
                strTo = edtTo.getText().toString();
                if (strFrom.equals("")) {
                    filterFrom = null;
                }
                if (strTo.equals("")) {
                    filterTo = null;
                }
                if (!strFrom.equals("")) {
                    filterFrom = DateTime.getDateForEventFiltering(strFrom);
                }
                if (!strTo.equals("")) {
                    filterTo = DateTime.getDateForEventFiltering(strTo);
                }
                icallbackNotStartedEvents.sendFilterData(strName, eventTopicId, filterFrom, filterTo);
                icallbackNotStartedEvents.scrollToTop();

            }
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });
        btnMoreOptions.setOnClickListener((v) -> TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED));
        btnMyProfile.setOnClickListener((v) -> {
            openProfileActivity(this, 0);
        });

        // Logout happens only when the confirm dialog was dismissed with isSubmit true. Cancelling
        // just closes it.
        btnLogout.setOnClickListener((v) -> {
            ConfirmDialogWithMessage dialogueLogOut = new ConfirmDialogWithMessage(this, getResources().getString(R.string.do_you_want_to_log_out));
            dialogueLogOut.show();
            dialogueLogOut.setOnDismissListener(dialogInterface -> {
                if (dialogueLogOut.isSubmit()) {
                    LoadingHelper.showLoadingDialog(this);
                    goToLoginPage(this);
                }
            });
        });

        // Each click registers an observer on the view model's notification data and then asks the
        // view model to fetch. A non-null response updates the counter and expands the sheet. It
        // then shows either the empty layout (zero notifications) or the filled list.
        btnNotifications.setOnClickListener(v -> {
            notificationViewModel =  new  ViewModelProvider(this).get(NotificationViewModel.class);
            notificationViewModel.getNotificationResponses().observe(this, new Observer<NotificationResponseModel>() {
                @Override
                public void onChanged(NotificationResponseModel notificationResponseModel) {
                    if (notificationResponseModel != null) {
                        setNotificationCounter(txtNotificationCounter,btnNotifications);
                        TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                        NotificationHelper notificationHelper = new  NotificationHelper(EventsBaseActivity.this,notificationResponseModel);
                        if(notificationResponseModel.getNotifications().size()==0){
                            recyclerViewNotifications.setVisibility(View.GONE);
                            noNewNotificationsLyt.setVisibility(View.VISIBLE);
                        }else {
                            noNewNotificationsLyt.setVisibility(View.GONE);
                            recyclerViewNotifications.setVisibility(View.VISIBLE);
                            notificationHelper.createNotificationView(recyclerViewNotifications);
                        }

                    }
                }
            });
            notificationViewModel.getNotifications();
        });
        // Tapping the already selected tab scrolls both lists to the top.
        bottomNavView.setOnNavigationItemReselectedListener((item) -> {
            icallbackNotStartedEvents.scrollToTop();
            icallbackActiveEvents.scrollToTop();
         });
        // Every tab selection closes the sheets and clears the search inputs. It then swaps
        // visibility by hide/show, so neither fragment is recreated, and sends an unfiltered
        // request. Returning false for any other item id leaves that item unselected.
        bottomNavView.setOnNavigationItemSelectedListener((item) -> {
            checkTopSheetState();
            resetFields();
            switch (item.getItemId()) {
                case R.id.navActiveEvents :
                    currentPage = 0;
                    fm.beginTransaction().hide(futureEventsFragment).show(activeEventsFragment).commit();
                    active = activeEventsFragment;
                    // Send the cleared filter back to the fragment
                    icallbackActiveEvents.scrollToTop();
                    icallbackActiveEvents.sendFilterData(null, null, null, null);
                    return true;
                case R.id.navFutureEvents:
                    currentPage = 1;
                    fm.beginTransaction().hide(activeEventsFragment).show(futureEventsFragment).commit();
                    active = futureEventsFragment;
                    // Send the cleared filter back to the fragment
                    icallbackNotStartedEvents.scrollToTop();
                    icallbackNotStartedEvents.sendFilterData(null, null, null, null);
                    return true;
            }
            return false;
        });
    }

    /**
     * On a finger-down while a sheet is expanded, a touch outside that sheet's visible bounds
     * collapses it. The event is still passed on through super, so the view under the finger also
     * receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(searchTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect dialogBounds = new Rect();
            searchTopSheet.getGlobalVisibleRect(dialogBounds);
            if (!dialogBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
            // The date text is captured on every finger-down while the search sheet is open,
            // whether the touch is inside or outside it.
            strFrom = edtFrom.getText().toString();
            strTo = edtTo.getText().toString();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect dialogBounds = new Rect();
            moreOptionsTopSheet.getGlobalVisibleRect(dialogBounds);
            if (!dialogBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect dialogBounds = new Rect();
            notificationTopSheet.getGlobalVisibleRect(dialogBounds);
            if (!dialogBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Request code 0 matches the openProfileActivity(this, 0) call from the My Profile button. On
     * RESULT_OK the current list reloads unfiltered and scrolls to the top.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0 && resultCode==RESULT_OK) {
            if (currentPage == 0) {
                icallbackActiveEvents.sendFilterData(null, null, null, null);
                icallbackActiveEvents.scrollToTop();

            } else {
                icallbackNotStartedEvents.sendFilterData(null, null, null, null);
                icallbackNotStartedEvents.scrollToTop();
            }
        }
    }

    /**
     * Loads the topic list for the search sheet's dropdown. On success it builds the SpinnerClass
     * used at submit and reselects a saved topic id. Codes 602 and 401 trigger a token refresh
     * without a retry here. Notifications are fetched after any HTTP response, successful or not.
     */
    private void getAllEventTopics() {
        apiInterface.getEventTypes(preferenceManager.getToken()).enqueue(new Callback<ArrayList<DropdownModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<DropdownModel>> call, @NonNull Response<ArrayList<DropdownModel>> response) {
                if (response.isSuccessful()) {
                    topics = response.body();
                    spinner = new SpinnerClass(EventsBaseActivity.this, topics, null, null);
                    autoCompleteEventTopic.setAdapter(spinner.getAdapter(true,false,false));
                    if (eventTopicId != null) {
                        autoCompleteEventTopic.setSelection(eventTopicId);
                    }
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
                getNotifications();
            }
            @Override
            public void onFailure(@NonNull Call<ArrayList<DropdownModel>> call, @NonNull Throwable t) {
                // String.valueOf keeps a null exception message from failing the toast; it shows
                // the text null instead.
                Toast.makeText(EventsBaseActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Clears both the stored search values and the visible inputs, and hides the keyboard. It does
     * not notify either fragment, so callers send the cleared filter themselves.
     */
    private void resetFields() {
        strFrom = null;
        strTo = null;
        strName = null;
        filterFrom = null;
        filterTo = null;
        eventTopicId = null;
        autoCompleteEventTopic.setText(null);
        edtEventName.getText().clear();
        edtFrom.getText().clear();
        edtTo.getText().clear();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
    }
    /**
     * Collapses whichever of the three sheets is expanded. Sheets that are already collapsed are
     * left as they are.
     */
    private void checkTopSheetState() {
        if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if (TopSheetBehavior.from(searchTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);

        }
    }

    /**
     * Finds the search sheet's views inside the sheet itself. The listeners set in onStart depend
     * on these fields being set.
     */
    private void initSearchItems() {
        searchTopSheet = findViewById(R.id.search_top_sheet);
        btnCloseTopSheet = searchTopSheet.findViewById(R.id.btnClose);
        edtEventName = searchTopSheet.findViewById(R.id.edtEventName);
        edtFrom = searchTopSheet.findViewById(R.id.edtFrom);
        edtTo = searchTopSheet.findViewById(R.id.edtTo);
        btnResetSearch = searchTopSheet.findViewById(R.id.btnResetSearch);
        btnSubmitSearch = searchTopSheet.findViewById(R.id.btnSubmitSearch);
        autoCompleteEventTopic = searchTopSheet.findViewById(R.id.autoCompleteEventTopic);
        lytEventTopic = searchTopSheet.findViewById(R.id.lytEventTopic);
    }

    private void initHeaderItems() {
        header = findViewById(R.id.headerView);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnBack = header.findViewById(R.id.btnBack);
        btnNotifications = header.findViewById(R.id.btnNotification);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        // The welcome text is shown and the back button hidden on this screen.
        txtWelcome.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
    }

    private void initNotificationItems(){
        notificationTopSheet  = findViewById(R.id.notificationtopsheet);
        btnCloseNotificationTopSheet  = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications  = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt =  notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    /**
     * The first press shows a snackbar and arms the flag for 2000 ms. A second press within that
     * window runs the default back handling and then opens the login page.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            goToLoginPage(this);
            return;
        }
        doubleBackToExitPressedOnce = true;
        preferenceManager.showSnackBar(mainLyt, getResources().getString(R.string.please_click_back_again_to_exit));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Called from the process pause observer. It clears the search inputs and sends an unfiltered
     * request only to the fragment of the current page.
     */
    private void resetAll(){
        resetFields();

        if (currentPage == 0) {
            icallbackActiveEvents.sendFilterData(null, null, null, null);
        }
        if (currentPage == 1) {
            icallbackNotStartedEvents.sendFilterData(null, null, null, null);
        }
    }

}

/*
 * Shows active events as a paged list of ten per request, and lets the user filter it by name and
 * topic, read notifications and reach profile, message center and logout through three top sheets.
 * onCreate finds the views, creates the event list that the adapter later shares, and starts the
 * requests for topics, notifications and the first page; onStart then wires the click, scroll and
 * touch handlers. Every event load goes through createSearchModel and getEventsDateOnly, which
 * read the shared page counter and filter fields. A search or reset sets the counter back to 1 and
 * empties the list; a downward scroll to the end raises it by one, while the loading flag keeps
 * page requests from overlapping.
 */
package com.page.eventmanagement.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.ActiveEventsForCIFAdminAdapter;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Helpers.SpinnerClass;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.DropdownModel;
import com.page.eventmanagement.Models.EventModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.SearchEventRequestModel;
import com.page.eventmanagement.Models.SearchEventResponseModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CifAdminActiveEventsActivity extends BaseActivity {
    private ImageButton btnBack,btnSearch,btnNotifications,btnCloseTopSheet,btnMoreOptions,btnCloseNotificationTopSheet,btnCloseMoreOptionsSheet;
    private Button btnResetSearch,btnMyProfile,btnLogout,btnSubmitSearch,btnMessageCenter;
    private View header,searchTopSheet,moreOptionsTopSheet,notificationTopSheet;
    private EditText edtEventName,edtFrom,edtTo;
    private TextView txtNotificationCounter,txtWelcome;
    private ProgressBar mainProgressBar;
    private RelativeLayout mainLyt,noNewNotificationsLyt;
    private CoordinatorLayout coordinatorLyt;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    /**
     * One list is shared by every page: responses append to it, and the adapter is built over it,
     * so clearing it before a new search also empties what the adapter holds.
     */
    private List<EventModel> events;
    private ActiveEventsForCIFAdminAdapter adapter;
    private SearchEventRequestModel searchEventModel;
    /**
     * Total number of matching events reported by the server; setLoading compares it with the list
     * size to decide whether more pages remain.
     */
    private int totalCount;
    /**
     * Scroll snapshot taken from mLayoutManager on each downward scroll and used only to detect
     * that the last row is on screen.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so the first scroll to the end may ask for page 2.
     */
    private boolean loading = true;
    private RecyclerView recyclerView,recyclerViewNotifications;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page number sent to the server, starting at 1; page 1 rebuilds the adapter, while higher
     * pages only refresh it.
     */
    private int increment=1;
    /**
     * searchEventName is the name filter actually sent with the request; the other strings are
     * filled or cleared by the handlers and by resetFields.
     */
    private String strName = null,strFrom = null,strTo = null,filterFrom = null,filterTo = null,searchEventName=null;
    /**
     * Topic filter sent as the place type id; null means no topic filter.
     */
    private Integer eventTopicId=null;
    private NotificationHelper notificationHelper;
    private NotificationViewModel notificationViewModel;
    private AutoCompleteTextView autoCompleteEventTopic;
    private SpinnerClass spinner;
    private List<DropdownModel> topics;
    private ImageView imgEmpty;
    private ProgressBar progressBar;
    private TextInputLayout lytEventTopic;
    /**
     * Set when the process lifecycle reports ON_PAUSE and read in onResume to decide whether
     * notifications must be fetched again.
     */
    private boolean inBackground=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme settings are written before super.onCreate and setContentView, so they are in
        // place before the layout is inflated.
        preferenceManager = new PreferenceManager(this);
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cif_admin_active_events);
        initHeaderItems();
        initNotificationItems();
        moreOptionsTopSheet = findViewById(R.id.more_options_top_sheet);
        btnCloseMoreOptionsSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);
        btnLogout = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnMessageCenter = moreOptionsTopSheet.findViewById(R.id.btnMessageCenter);
        coordinatorLyt = findViewById(R.id.coordinatorLyt1);
        mainLyt = findViewById(R.id.mainLyt);
        imgEmpty = findViewById(R.id.imgEmpty);
        recyclerView=findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        mainProgressBar = findViewById(R.id.mainProgressBar);
        // The coordinator's width is replaced with the value from getWidth before any sheet is
        // shown.
        ViewGroup.LayoutParams params = coordinatorLyt.getLayoutParams();
        params.width = getWidth();
        coordinatorLyt.setLayoutParams(params);
        //instantiate view model
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        notificationHelper = new NotificationHelper(this);
        apiInterface= Api.getAPI();
        // Both lists exist before any request starts, so callbacks can append to events and
        // replace topics without null checks on the lists.
        events = new ArrayList<>();
        topics = new ArrayList<>();

        initHeaderItems();
        initNotificationItems();
        // initSearchItems must run before checkTopSheetState, which reads searchTopSheet along
        // with the other two sheets found above.
        initSearchItems();
        setImage();
        checkTopSheetState();
        getAllEventTopics();
        getNotifications();
        subscribeOnTopicOfCompletedEvents();
        // With increment at 1, this first load builds the adapter once its response arrives.
        getEventsDateOnly();

        // Each ON_PAUSE marks the screen as backgrounded, so the next onResume reloads
        // notifications; the filters wiped here are not reapplied to the list already on screen.
        ProcessLifecycleHelper.observeProcess(this, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // app went to background: clear search and resubscribe
                if(event == Lifecycle.Event.ON_PAUSE) {
                    inBackground=true;
                    resetFields();
                    subscribeOnTopicOfCompletedEvents();
                }
            }
        });
        // The flag is cleared after registration, so the onResume that follows creation does not
        // treat the first start as a return from background.
        inBackground=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        checkTopSheetState();
        // Notifications are fetched here only after a process pause; onRestart fetches them on its
        // own path as well.
        if(inBackground==true){
            getNotifications();
            clearNotificationBar();
        }
        inBackground=false;
    }

    // 3 = expanded, 4 = closed
    private void checkTopSheetState() {
        // Each expanded sheet is collapsed, so returning to the screen never shows a sheet left
        // open.
        if(TopSheetBehavior.from(notificationTopSheet).getState()==TopSheetBehavior.STATE_EXPANDED){
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if(TopSheetBehavior.from(searchTopSheet).getState()==TopSheetBehavior.STATE_EXPANDED){
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if(TopSheetBehavior.from(moreOptionsTopSheet).getState()==TopSheetBehavior.STATE_EXPANDED){
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Builds a new adapter over the shared events list; only page 1 responses call this.
     */
    private void setAdapter() {
        //set adapter
        adapter= new ActiveEventsForCIFAdminAdapter(this, events);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator( new DefaultItemAnimator());
        // This second layout manager replaces the one set above and is the one the scroll listener
        // reads, so mLayoutManager exists only after the first page has loaded successfully.
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //get notifications
        checkTopSheetState();
        getNotifications();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Go to message center
        btnMessageCenter.setOnClickListener(v->{
            goToMessageCenter(this);
        });
        btnCloseTopSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close search topsheet
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                // The keyboard is hidden using the main layout's window token, since the focused
                // field sits inside the collapsing sheet.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
                // An empty name is stored as null; this closes the sheet without starting a
                // search.
                strName = edtEventName.getText().toString();
                if(strName.equals("")){
                    strName=null;
                }
            }
        });
        //close more options dialog
        btnCloseMoreOptionsSheet.setOnClickListener(v->{
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });
        //close notification topsheet
        btnCloseNotificationTopSheet.setOnClickListener(v->{
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });
        //submit search parameters
        RxView.clicks(btnSubmitSearch).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(v -> {
            //set search params
            if(!edtEventName.getText().toString().equals("")){
                searchEventName=edtEventName.getText().toString();
            }else{
                searchEventName=null;
            }
            // While the topic list has not loaded, spinner is null and eventTopicId keeps its
            // previous value.
            if(spinner!=null){
                if(!autoCompleteEventTopic.getText().toString().equals("")){
                    // The typed text is mapped to an id, that id back to a name through the
                    // spinner, and that name to the id stored as the filter; empty text clears the
                    // filter.
                    String nameInEnglish = spinner.getNameById(spinner.getItemId(autoCompleteEventTopic.getText().toString()));
                    eventTopicId=spinner.getItemId(nameInEnglish);
                }else{
                    eventTopicId=null;
                }
            }
            // A new search restarts from page 1 with an empty list, so the response rebuilds the
            // adapter instead of appending to old results.
            increment=1;
            events.clear();
            getEventsDateOnly();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });
        //open date picker
        edtFrom.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialogTheme,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        //set dates to text box
                        edtFrom.setText(DateTime.getDateFormat(dayOfMonth,monthOfYear + 1,year));
                        // DatePickerDialog reports months from 0, hence the +1 above; for example,
                        // choosing March gives monthOfYear 2, which is formatted as month 3.
                        strFrom = DateTime.getDateForEventFiltering(edtFrom.getText().toString());
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });
        //open date picker
        edtTo
                .setOnClickListener(v -> {
                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on today's date taken from the device calendar.
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // date picker dialog
                            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialogTheme,
                            (view, year, monthOfYear, dayOfMonth) -> {
                                //set dates to text box
                                edtTo.setText(DateTime.getDateFormat(dayOfMonth,monthOfYear + 1,year));
                                strTo = DateTime.getDateForEventFiltering(edtTo.getText().toString());
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                });
        btnSearch.setOnClickListener(v->{
            // Only opens the sheet; nothing is requested until the submit button is pressed.
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
        });

        // Reset clears the name and topic filters and reloads page 1, but leaves the date fields
        // and their strings as they are.
        RxView.clicks(btnResetSearch).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(v->{
            edtEventName.getText().clear();
            autoCompleteEventTopic.setText(null);
            searchEventName=null;
            eventTopicId=null;
            imgEmpty.setVisibility(View.GONE);
            increment=1;
            events.clear();
            getEventsDateOnly();
        });
        btnMoreOptions.setOnClickListener(v->{
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
        });
        btnMyProfile.setOnClickListener(v->{
            openProfileActivity(this,0);
        });
        //logout
        btnLogout.setOnClickListener(v->{
            // Logout happens only if the dialog closes with its submit choice set; any other
            // dismissal leaves the user here.
            ConfirmDialogWithMessage confirmDialogWithMessage=new ConfirmDialogWithMessage(this,getResources().getString(R.string.do_you_want_to_log_out));
            confirmDialogWithMessage.show();
            // The listener is attached after show(), and the choice is read only when the dialog
            // is dismissed.
            confirmDialogWithMessage.setOnDismissListener(dialog->{
                if(confirmDialogWithMessage.isSubmit()){
                    LoadingHelper.showLoadingDialog(this);
                    goToLoginPage(this);
                }
            });
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: with 10 loaded rows, the first
                // visible at position 6 and 4 rows on screen, 4 + 6 >= 10 means the end is
                // reached, so page 2 is requested.
                if(dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // The loading flag lets only one page request run at a time: it is cleared
                    // before the request and set again by setLoading only while more events
                    // remain, or when the page did not arrive.
                    if(loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            progressBar.setVisibility(View.VISIBLE);
                            increment++;
                            getEventsDateOnly();
                        }
                    }
                }
            }
        });
        // Each tap registers an observer on the activity-scoped view model and then asks it to
        // load, so the sheet opens once a non-null response is delivered.
        btnNotifications.setOnClickListener(v -> {
            notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
            notificationViewModel.getNotificationResponses().observe(this, new Observer<NotificationResponseModel>() {
                @Override
                public void onChanged(NotificationResponseModel responseModel) {
                    if(responseModel!=null){
                        setNotificationCounter(txtNotificationCounter,btnNotifications);
                        TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                        NotificationHelper notificationHelper = new NotificationHelper(CifAdminActiveEventsActivity.this,responseModel);
                        // An empty notification list shows the no-notifications layout instead of
                        // the recycler.
                        if(responseModel.getNotifications().size()==0){
                            recyclerViewNotifications.setVisibility(View.GONE);
                            noNewNotificationsLyt.setVisibility(View.VISIBLE);
                        }else{
                            noNewNotificationsLyt.setVisibility(View.GONE);
                            recyclerViewNotifications.setVisibility(View.VISIBLE);
                            notificationHelper.createNotificationView(recyclerViewNotifications);
                        }
                    }
                }
            });
            notificationViewModel.getNotifications();

        });
    }

    /**
     * A new helper bound to the header counter and button replaces the stored one for each fetch.
     */
    public void getNotifications(){
        notificationHelper =new NotificationHelper(CifAdminActiveEventsActivity.this,txtNotificationCounter,btnNotifications);
        notificationHelper.getNotifications();
    }

    /**
     * Rebuilt before every request from the current page counter and filters. Example: increment 3
     * asks for page 3 with ten events per page, with a null name or topic meaning that filter is
     * not applied.
     */
    private void createSearchModel() {
        searchEventModel=new SearchEventRequestModel();
        searchEventModel.setPageNum(increment);
        searchEventModel.setPageSize(10);
        searchEventModel.setName(searchEventName);
        // The topic id is sent as the place type id field, and the status always limits results to
        // active events.
        searchEventModel.setFkEventPlaceTypeId(eventTopicId);
        searchEventModel.setEventStatus(Constants.EVENT_STATUS_ACTIVE);
    }

    /**
     * Loads one page with the session token and handles list, empty image, progress bars and
     * paging state in one callback.
     */
    private void getEventsDateOnly() {
        createSearchModel();
        apiInterface.getEventsDateOnly(preferenceManager.getToken(),searchEventModel).enqueue(new Callback<SearchEventResponseModel>() {
            @Override
            public void onResponse(Call<SearchEventResponseModel> call, Response<SearchEventResponseModel> response) {
                if(response.isSuccessful()){
                    // Each successful page is appended to the list, so pages must arrive in order;
                    // totalCount is refreshed from every response.
                    events.addAll(response.body().getEvents());
                    totalCount=response.body().getTotalCount();
                    // Page 1 means a fresh search, so a new adapter is built; later pages hand the
                    // grown list to the existing adapter.
                    if(increment==1){
                        setAdapter();
                    }else{
                        adapter.setList(events);
                    }
                    setLoading();
                }else if(response.code()==602 || response.code()==401){
                    preferenceManager.refreshToken();
                }
                // A scrolled page that did not arrive is asked for again by the next scroll.
                if(!response.isSuccessful() && increment>1){
                    increment--;
                    loading = true;
                }
                // Topics are requested again after every event response, whatever its status,
                // which rebuilds the spinner whenever that request succeeds.
                getAllEventTopics();
                progressBar.setVisibility(View.GONE);
                // Any response collapses the search sheet and hides both progress bars, including
                // after errors.
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                mainProgressBar.setVisibility(View.GONE);
                // The empty image shows only while the list is empty.
                if(events.size()==0){
                    imgEmpty.setVisibility(View.VISIBLE);
                }else{
                    imgEmpty.setVisibility(View.GONE);
                }
            }
            // On a network failure only the paging state and progress bars are restored; the list
            // and empty image stay as they were, and a failed first page is not retried.
            @Override
            public void onFailure(Call<SearchEventResponseModel> call, Throwable t) {
                // A scrolled page that did not arrive is asked for again by the next scroll.
                if(increment>1){
                    increment--;
                    loading = true;
                }
                progressBar.setVisibility(View.GONE);
                mainProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setLoading() {
        // Paging stops when the list has exactly as many events as the server total. Example: a
        // total of 23 reaches 23 after page 3, so loading turns false; any other count keeps it
        // true.
        if (totalCount == events.size()) {
            loading = false;
        } else {
            loading = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the views get the touch, so a tap outside an open sheet both collapses the
        // sheet and still reaches whatever lies under it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(searchTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            // The touch's raw position and the sheet's global visible rectangle are both in window
            // or screen terms, so they can be compared directly.
            searchTopSheet.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
            // While the search sheet is open, any touch, inside or outside it, copies the date
            // field text into strFrom and strTo.
            strFrom = edtFrom.getText().toString();
            strTo = edtTo.getText().toString();
        }
        //more options
        if (event.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            moreOptionsTopSheet.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        }
        //notification top sheet
        if (event.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            notificationTopSheet.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        }
        // The event is always passed on, so these checks never consume a touch.
        return super.dispatchTouchEvent( event );
    }

    /**
     * The date fields are found but hidden, so their pickers are unreachable until the fields are
     * shown again.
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
        edtTo.setVisibility(View.GONE);
        edtFrom.setVisibility(View.GONE);
    }

    /**
     * The welcome text replaces the back button in the header, as this screen has no back arrow.
     */
    private void initHeaderItems() {
        header = findViewById(R.id.headerView);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnBack = header.findViewById(R.id.btnBack);
        btnNotifications = header.findViewById(R.id.btnNotification);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        txtWelcome.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
    }

    /**
     * Finds the sheet that checkTopSheetState and the notification button expect to exist before
     * they run.
     */
    private void initNotificationItems() {
        notificationTopSheet = findViewById(R.id.notificationtopsheet);
        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt=notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    /**
     * Replaces the topic list and spinner on every success; on failure the previous spinner,
     * possibly null, stays in use.
     */
    private void getAllEventTopics() {
        apiInterface.getEventTypes(preferenceManager.getToken()).enqueue(new Callback<ArrayList<DropdownModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DropdownModel>> call, Response<ArrayList<DropdownModel>> response) {
                if(response.isSuccessful()){
                    topics =  response.body();
                    // The spinner is rebuilt around the new list and its adapter feeds the topic
                    // field's suggestions.
                    spinner = new SpinnerClass(CifAdminActiveEventsActivity.this, topics,null,null);
                    autoCompleteEventTopic.setAdapter(spinner.getAdapter(true,false,false));
                }else if(response.code()==602 || response.code()==401){
                    preferenceManager.refreshToken();
                }
            }
            @Override
            public void onFailure(Call<ArrayList<DropdownModel>> call, Throwable t) {

            }
        });
    }

    /**
     * First press shows a snackbar and arms the flag; a second press within 2000 ms finishes
     * through super and opens the login page.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            goToLoginPage(CifAdminActiveEventsActivity.this);
            return;
        }
        doubleBackToExitPressedOnce = true;
        preferenceManager.showSnackBar(mainLyt,getResources().getString(R.string.please_click_back_again_to_exit));
        // Posting on the main looper makes the flag reset run on the UI thread, the same thread
        // that reads it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000L);
    }

    /**
     * Clears every filter field and its text and hides the keyboard, but leaves increment, the
     * event list and the adapter untouched.
     */
    private void resetFields(){
        strFrom = null;
        strTo  = null;
        strName  = null;
        filterFrom  = null;
        filterTo = null;
        eventTopicId  = null;
        autoCompleteEventTopic.setText(null);
        edtEventName.getText().clear();
        edtFrom.getText().clear();
        edtTo.getText().clear();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainLyt.getWindowToken(), 0);
    }

    //this function sets the image on the image view
    private void setImage() {
        // Chooses the empty-list image from Constants.LANGUAGE_ID; IDs 4 and 6 share one drawable,
        // and any ID not listed falls back to the default image.
        switch (Constants.LANGUAGE_ID){
            case 2:
                imgEmpty.setImageResource(R.drawable.activesrb);
                break;
            case 4:
                imgEmpty.setImageResource(R.drawable.activebhmng);
                break;
            case 5:
                imgEmpty.setImageResource(R.drawable.activemkd);
                break;
            case 3:
                imgEmpty.setImageResource(R.drawable.activealb);
                break;
            case 6:
                imgEmpty.setImageResource(R.drawable.activebhmng);
                break;
            default:
                imgEmpty.setImageResource(R.drawable.activeen);
                break;
        }
    }
}

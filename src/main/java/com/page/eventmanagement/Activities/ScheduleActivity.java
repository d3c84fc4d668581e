/*
 * Hosts one event's content screens (schedule, documents, attendees, partners and QR code) and
 * swaps them into a single container, frameLyt, from a floating action menu. onCreate reads the
 * event's data from the intent, looks up the header, the three top sheets (more options,
 * notifications and attendee search) and the menu, resolves the theme colors, shows the first
 * screen and starts loading notifications and banners. onStart then attaches all click handlers.
 * Event fields and the loaded banners are copied into each fragment's arguments. Search filters go
 * to the attached attendee fragment through ISendAttendeeName. A process-lifecycle flag lets
 * onResume reload notifications after the app returns from the background.
 */
package com.page.eventmanagement.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.SliderAdapter;
import com.page.eventmanagement.Fragments.AttendeeFragment;
import com.page.eventmanagement.Fragments.EventDocumentFragment;
import com.page.eventmanagement.Fragments.PartnersFragment;
import com.page.eventmanagement.Fragments.QRCodeFragment;
import com.page.eventmanagement.Fragments.ScheduleFragment;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.BannerModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.SliderItemModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects the extras eventId, themeID, EventName, StartDate, EndDate, isNotification and isActive.
 * getExtras() is dereferenced directly, so a launch intent with no extras at all throws when
 * onCreate reads them.
 */
public class ScheduleActivity extends BaseActivity {
    private CoordinatorLayout coordinatorLyt;
    private Button btnLogOut, btnMyProfile, btnSubmitAttendees, btnResetAttendees, btnMessageCenter;
    private ImageButton btnCloseMoreOptionsSheet, btnBack, btnMoreOptions, btnNotifications, btnCloseNotificationTopSheet, btnCloseAttendees, btnSearch;
    private RelativeLayout main, lyt, lytCheckBox,noNewNotificationsLyt;
    private String eventName, startDateStr, endDateStr;
    private View moreOptionsTopSheet, header, notificationTopSheet;
    private NotificationViewModel notificationViewModel;
    private NotificationHelper notificationHelper;
    private PreferenceManager preferenceManager;
    private TextView txtWelcome, txtNotificationCounter;
    private FloatingActionMenu floatingActionMenu;
    /**
     * Filled by onAttachFragment, one per fragment type. Within this class, only sendAttendeeName
     * is called, by the submit and reset buttons of the search sheet.
     */
    private ISendAttendeeName sendAttendeeName, sendSchedule, sendDocument,sendQRCode,sendPartners;
    private FloatingActionButton floatingBtnSession, floatingBtnDocuments, floatingBtnQRCode,floatingBtnAttendees,floatingBtnPartners;
    private FrameLayout frameLyt;
    private EditText edtAttendeeName;
    private View topSheetAttendees,slider;
    private CheckBox checkBoxScanned, checkBoxNotScanned;
    /**
     * Name filter from the last submit. Null means no name filter, and only the reset button sets
     * it back to null.
     */
    private String attendeeSearchName = null;
    private RecyclerView recyclerViewNotifications;
    /**
     * Scanned-state filter sent with the name: null means no filter, 1 means scanned only and 0
     * means not scanned only.
     */
    private Integer isScanned = null;
    /**
     * Banners from the last successful response. They go into the arguments of every screen except
     * the first schedule built in onCreate, and the field stays null until getBanners succeeds.
     */
    private List<BannerModel> banners;
    /**
     * Set by the process observer when the whole app pauses, then read and cleared by onResume.
     */
    private boolean inBackground = false;
    private int eventId, themeID;
    /**
     * Theme colors resolved in onCreate. The accent marks the floating button of the current
     * screen, and primary marks the other four.
     */
    int colorPrimary, colorAccent;
    private boolean isNotification,isActiveEvent;
    private SliderView sliderView;
    private SliderAdapter sliderAdapter;
    private IApi apiInterface;
    private ProgressBar bannerProgressBar;

    /**
     * Runs as each fragment attaches, before that fragment has a view. Each of the five fragment
     * classes must implement ISendAttendeeName, or the cast throws ClassCastException. A later
     * instance of the same class overwrites the earlier reference, so sendAttendeeName points at
     * the attendee fragment that attached most recently.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof AttendeeFragment) {
            sendAttendeeName = (ISendAttendeeName) fragment;
        } else if (fragment instanceof ScheduleFragment) {
            sendSchedule = (ISendAttendeeName) fragment;
        } else if (fragment instanceof EventDocumentFragment) {
            sendDocument = (ISendAttendeeName) fragment;
        }else if(fragment instanceof QRCodeFragment){
            sendQRCode = (ISendAttendeeName) fragment;
        }else if(fragment instanceof PartnersFragment){
            sendPartners = (ISendAttendeeName) fragment;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and setContentView, so anything setColors applies is
        // already in place when the base class and the layout are set up.
        preferenceManager = new PreferenceManager(ScheduleActivity.this);
        preferenceManager.setColors();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        main = findViewById(R.id.main);
        lyt = findViewById(R.id.lyt);
        // Missing extras fall back to event 0 and theme 1. Missing booleans read as false, so an
        // intent without isActive hides the scanned filters below.
        eventId = getIntent().getIntExtra("eventId", 0);
        themeID = getIntent().getIntExtra("themeID", 1);
        eventName = getIntent().getExtras().getString("EventName");
        startDateStr = getIntent().getExtras().getString("StartDate");
        endDateStr = getIntent().getExtras().getString("EndDate");
        isNotification = getIntent().getExtras().getBoolean("isNotification");
        isActiveEvent = getIntent().getExtras().getBoolean("isActive");
        // These init methods only look up views and set their starting visibility. Listeners are
        // attached later, in onStart, once every view field below has been found.
        initTopSheetItems();
        initHeaderItems();
        initFloatActionMenu();
        initNotificationItems();
        frameLyt = findViewById(R.id.frameLyt);
        inBackground = false;
        coordinatorLyt = findViewById(R.id.coordinatorLyt5);
        // The existing params object is edited and then set back on the view, so the new width
        // takes effect on the next layout pass.
        ViewGroup.LayoutParams params = coordinatorLyt.getLayoutParams();
        params.width = getWidth();
        coordinatorLyt.setLayoutParams(params);
        topSheetAttendees = findViewById(R.id.topSheetSearch);
        btnCloseAttendees = topSheetAttendees.findViewById(R.id.btnClose);
        btnSubmitAttendees = topSheetAttendees.findViewById(R.id.btnSubmit);
        btnResetAttendees = topSheetAttendees.findViewById(R.id.btnReset);
        edtAttendeeName = topSheetAttendees.findViewById(R.id.edtAttendeeName);
        checkBoxScanned = topSheetAttendees.findViewById(R.id.checkBoxScanned);
        checkBoxNotScanned = topSheetAttendees.findViewById(R.id.checkBoxNotScanned);
        lytCheckBox = topSheetAttendees.findViewById(R.id.lytCheckBox);
        // Inactive events hide the scanned checkboxes. With both boxes left unchecked, a submit
        // always sends a null scanned filter.
        if(!isActiveEvent){
            lytCheckBox.setVisibility(View.GONE);
        }
        // Arguments for the first schedule fragment. Unlike showScheduleFragment, they include
        // themeID and leave out banners, which have not loaded yet at this point.
        Bundle bundle = new Bundle();
        bundle.putInt("eventId",eventId);
        bundle.putInt("themeID", themeID);
        bundle.putString("StartDate", startDateStr);
        bundle.putString("EndDate", endDateStr);
        bundle.putString("EventName", eventName);
        // When opened from a notification, the feedback screen starts on top and frameLyt stays
        // empty. Nothing is then tagged scheduleTAG, so the back button's else branch runs and
        // brings in the schedule.
        if(isNotification){
            Intent intent = new Intent(this,FeedbackActivity.class);
            intent.putExtra("eventId",eventId);
            intent.putExtra("EventName",eventName);
            intent.putExtra("themeID",themeID);
            startActivity(intent);
        }else{
            // The header's counter text and bell button are passed to every content fragment. This
            // first one gets the application context, while the menu-driven screens get the
            // activity.
            ScheduleFragment scheduleFragment = new ScheduleFragment(getApplicationContext(), txtNotificationCounter, btnNotifications);
            scheduleFragment.setArguments(bundle);
            // Like every swap in this class, the commit adds no back stack entry, so the system
            // back key has no fragment to pop and falls through to onBackPressed.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt,scheduleFragment,"scheduleTAG").commit();
            changeColorOfSessionBtn();
            float scale = getResources().getDisplayMetrics().density;
            // Converts 90 dp to pixels, rounding to the nearest pixel. At density 2.0, 90 * 2 +
            // 0.5 = 180.5, which truncates to 180; at density 1.5, 135.5 gives 135. btnBack and
            // the session button use the same formula.
            int pixels = (int) (90 * scale + 0.5f);
            setBottomMargin(pixels);
        }
        // Runs once at creation. onResume repeats it only after the app has been in the
        // background.
        getNotifications();
        // Remember that the app went to the background so notifications are refreshed on resume.
        // ProcessLifecycleOwner reports ON_PAUSE only when the whole app leaves the foreground,
        // not when switching between its own activities.
        ProcessLifecycleHelper.observeProcess(this, (LifecycleEventObserver) (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                inBackground = true;
            }
        });
        // A single TypedValue is reused, so colorPrimary is copied out before the second lookup
        // overwrites data.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorPrimary = typedValue.data;
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        colorAccent = typedValue.data;
        // changeColorOfSessionBtn, called above, ran while both color fields were still 0. These
        // lines paint the buttons again with the resolved colors and mark the session button as
        // selected in both branches.
        floatingBtnSession.setColorNormal(colorAccent);
        floatingBtnDocuments.setColorNormal(colorPrimary);
        floatingBtnPartners.setColorNormal(colorPrimary);
        floatingBtnQRCode.setColorNormal(colorPrimary);
        floatingBtnAttendees.setColorNormal(colorPrimary);
        // The three label arguments are the normal, pressed and ripple colors. Only the selected
        // screen's label uses the accent as its normal color.
        floatingBtnDocuments.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnAttendees.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnSession.setLabelColors(colorAccent,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnQRCode.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnPartners.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        // The API client, slider and adapter must exist before getBanners runs, because its
        // callback fills the adapter and may hide the slider.
        apiInterface = Api.getAPI();
        slider = findViewById(R.id.slider);
        sliderView = slider.findViewById(R.id.imageSlider);
        bannerProgressBar = slider.findViewById(R.id.bannerProgressBar);
        sliderAdapter = new SliderAdapter(this);
        sliderView.setSliderAdapter(sliderAdapter);
        // Indicators are both disabled and made transparent, so no position dots show under the
        // banners.
        sliderView.setIndicatorVisibility(false);
        sliderView.setIndicatorSelectedColor(Color.TRANSPARENT);
        sliderView.setIndicatorUnselectedColor(Color.TRANSPARENT);
        sliderView.setIndicatorEnabled(false);
        getBanners();
    }

    /**
     * Builds a new helper on each call, replacing the previous one, and hands it the header
     * counter and bell button before it fetches.
     */
    public void getNotifications() {
        notificationHelper = new NotificationHelper(this, txtNotificationCounter, btnNotifications);
        notificationHelper.getNotifications();
    }

    /**
     * Runs after onStart each time the activity returns to the front. Open sheets are collapsed,
     * the locale is set again from the stored language id, and notifications reload only if the
     * process observer saw the app leave.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkTopSheetState();
        LocaleHelper.setLocale(this, getLanguageCode(Constants.LANGUAGE_ID));
        if (inBackground) {
            clearNotificationBar();
            getNotifications();
        }
        // Reset after every resume, so one trip to the background causes exactly one reload.
        inBackground = false;
    }

    /**
     * Loads the event's banners asynchronously with the stored token. Retrofit on Android delivers
     * the callback on the main thread, which lets it change views directly.
     */
    private void getBanners() {
        apiInterface.getBanners(preferenceManager.getToken(),eventId).enqueue(new Callback<ArrayList<BannerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<BannerModel>> call, Response<ArrayList<BannerModel>> response) {
                if(response.isSuccessful()){
                    banners = response.body();
                    // With no banners, the slider is hidden and the floating menu gets new
                    // wrap-content params pinned to the parent's bottom. These replace whatever
                    // params the layout gave it.
                    if (banners.size() == 0) {
                        slider.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        floatingActionMenu.setLayoutParams(param);
                    }
                    // Each banner becomes one slider item: its image value goes through
                    // preferenceManager.getImageUrl, and its link is copied unchanged. An empty
                    // list still renews the adapter, so it ends up with no items.
                    List<SliderItemModel> sliderItemList = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        SliderItemModel sliderItemModel = new SliderItemModel();
                        sliderItemModel.setImageUrl(preferenceManager.getImageUrl(banners.get(i).getImage()));
                        sliderItemModel.setLink(banners.get(i).getLink());
                        sliderItemList.add(sliderItemModel);
                    }
                    sliderAdapter.renewItems(sliderItemList);
                    // The spinner is hidden only here, on a successful response. Error codes and
                    // network failures leave it showing.
                    bannerProgressBar.setVisibility(View.GONE);
                }else{
                    // Codes 602 and 401 trigger a token refresh. The banners are not requested
                    // again from this method.
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            // Failures are ignored, and banners keeps its previous value.
            @Override
            public void onFailure(Call<ArrayList<BannerModel>> call, Throwable t) {
            }
        });
    }

    // Collapses (state 4) any top sheet that is currently expanded (state 3)
    private void checkTopSheetState() {
        if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
        if (TopSheetBehavior.from(topSheetAttendees).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(topSheetAttendees).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Replaces lyt's layout params with new wrap-content LinearLayout params that carry only a
     * bottom margin, so any earlier size or weight on lyt is dropped. The schedule screen uses 90
     * dp, and every other screen uses 0.
     */
    private void setBottomMargin(int pixels) {
        LinearLayout.LayoutParams lyt_params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lyt_params.setMargins(0, 0, 0, pixels);
        lyt.setLayoutParams(lyt_params);
        lyt.requestLayout();
    }

    /**
     * Attaches every click handler. Because it runs on each start, the handlers are set again when
     * the activity comes back after being stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only opening is handled: the icon turns to 90 degrees, and this listener does not turn
        // it back on close.
        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    floatingActionMenu.getMenuIconView().setRotation(90f);
                }
            }
        });
        btnBack.setOnClickListener(view -> {
            // The schedule tag is found only while the schedule is the current content, because
            // replace removes the previous fragment and nothing sits on the back stack. In that
            // case back goes to EventsBaseActivity; otherwise it returns to the schedule.
            if (getSupportFragmentManager().findFragmentByTag("scheduleTAG") != null) {
                Intent intent = new Intent(this, EventsBaseActivity.class);
                // CLEAR_TOP finishes the activities above an existing EventsBaseActivity in the
                // task, this one included, rather than stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                btnSearch.setVisibility(View.GONE);
                float scale = getResources().getDisplayMetrics().density;
                int pixels = (int) (90 * scale + 0.5f);
                setBottomMargin(pixels);
                showScheduleFragment();
                changeColorOfSessionBtn();
                hideFloatingMenu();
            }
        });
        btnCloseMoreOptionsSheet.setOnClickListener(view -> TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED));
        btnCloseAttendees.setOnClickListener(view -> {
            TopSheetBehavior.from(topSheetAttendees).setState(TopSheetBehavior.STATE_COLLAPSED);
            // Hides the keyboard using the root view's window token, since the name field may
            // still hold focus when the sheet closes.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(main.getWindowToken(), 0);
        });
        btnMoreOptions.setOnClickListener(view -> TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED));
        btnSearch.setOnClickListener(view -> TopSheetBehavior.from(topSheetAttendees).setState(TopSheetBehavior.STATE_EXPANDED));
        btnLogOut.setOnClickListener(view -> {
            // The choice is read once the dialog is dismissed. isSubmit tells confirm apart from
            // cancel, and only a confirm goes to the login page.
            ConfirmDialogWithMessage confirmLogOut = new ConfirmDialogWithMessage(this, getResources().getString(R.string.do_you_want_to_log_out));
            confirmLogOut.show();
            confirmLogOut.setOnDismissListener(dialog -> {
                if (confirmLogOut.isSubmit()) {
                    goToLoginPage(ScheduleActivity.this);
                }
            });
        });
        btnMyProfile.setOnClickListener(view -> openProfileActivity(this,3));
        btnMessageCenter.setOnClickListener(view -> goToMessageCenter(this));
        btnCloseNotificationTopSheet.setOnClickListener(view -> TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED));
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewModelProvider returns the same activity-scoped instance on every click. Each
                // click then registers an observer on it and asks it to load notifications.
                notificationViewModel = new ViewModelProvider(ScheduleActivity.this).get(NotificationViewModel.class);
                notificationViewModel.getNotificationResponses().observe(ScheduleActivity.this, new Observer<NotificationResponseModel>() {
                    @Override
                    public void onChanged(NotificationResponseModel notificationResponseModel) {
                        // A null response is ignored, so the sheet stays collapsed and the counter
                        // is unchanged.
                        if (notificationResponseModel != null) {
                            setNotificationCounter(txtNotificationCounter, btnNotifications);
                            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                            NotificationHelper notificationHelper = new NotificationHelper(ScheduleActivity.this, notificationResponseModel);
                            // An empty list shows the placeholder instead of the recycler.
                            // Otherwise, a helper built from this response fills the recycler.
                            if(notificationResponseModel.getNotifications().size() == 0){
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
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopSheetBehavior.from(topSheetAttendees).setState(TopSheetBehavior.STATE_EXPANDED);
            }
        });
        // Each floating button follows the same steps: set the bottom margin, swap the fragment,
        // show the search icon only for the attendee screen, recolor the buttons and close the
        // menu.
        floatingBtnSession.setOnClickListener(view -> {
            float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (90 * scale + 0.5f);
            setBottomMargin(pixels);
            showScheduleFragment();
            btnSearch.setVisibility(View.GONE);
            changeColorOfSessionBtn();
            hideFloatingMenu();
        });
        floatingBtnDocuments.setOnClickListener(view -> {
            setBottomMargin(0);
            showEventDocumentFragment();
            btnSearch.setVisibility(View.GONE);
            changeColorOfDocumentBtn();
            hideFloatingMenu();
        });
        floatingBtnAttendees.setOnClickListener(view -> {
            setBottomMargin(0);
            showAttendeeFragment();
            // Only the attendee screen shows the search icon. That icon opens the filter sheet,
            // whose results go to this fragment through sendAttendeeName.
            btnSearch.setVisibility(View.VISIBLE);
            changeColorOfAttendeeBtn();
            hideFloatingMenu();
        });
        floatingBtnPartners.setOnClickListener(view -> {
            setBottomMargin(0);
            showPartnersFragment();
            btnSearch.setVisibility(View.GONE);
            changeColorOfPartnersBtn();
            hideFloatingMenu();
        });
        floatingBtnQRCode.setOnClickListener(view -> {
            setBottomMargin(0);
            showQRCodeFragment();
            btnSearch.setVisibility(View.GONE);
            changeColorOfQRCodeBtn();
            hideFloatingMenu();
        });
        // throttleFirst passes the first click and drops any further clicks within the next
        // second, so a double tap sends a single search.
        RxView.clicks(btnSubmitAttendees).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    // An empty field leaves the previous name unchanged. Clearing the field and
                    // submitting therefore still sends the old name.
                    if (!edtAttendeeName.getText().toString().equals("")) {
                        attendeeSearchName = edtAttendeeName.getText().toString();
                    }
                    // Both boxes checked, or neither, means no scanned filter. Only Scanned
                    // checked gives 1, and only Not scanned checked gives 0.
                    if ((checkBoxScanned.isChecked() && checkBoxNotScanned.isChecked()) || (!checkBoxScanned.isChecked() && !checkBoxNotScanned.isChecked())) {
                        isScanned = null;
                    } else if (checkBoxScanned.isChecked() && !checkBoxNotScanned.isChecked()) {
                        isScanned = 1;
                    } else {
                        isScanned = 0;
                    }
                    // Goes to the attendee fragment that attached last, along with the sheet view,
                    // and then asks it to scroll to the top.
                    sendAttendeeName.sendName(attendeeSearchName, isScanned,topSheetAttendees);
                    sendAttendeeName.scrollToTop();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(main.getWindowToken(), 0);
                });
        // Reset clears the text field and both boxes, then sends null for both filters and scrolls
        // the list to the top.
        RxView.clicks(btnResetAttendees).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    edtAttendeeName.getText().clear();
                    attendeeSearchName = null;
                    checkBoxNotScanned.setChecked(false);
                    checkBoxScanned.setChecked(false);
                    sendAttendeeName.sendName(attendeeSearchName, null,topSheetAttendees);
                    sendAttendeeName.scrollToTop();
                });
    }


    /**
     * Runs the default back handling first, then starts EventsBaseActivity with CLEAR_TOP. Back
     * from any content screen therefore goes there, not to the schedule.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, EventsBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The buttons of the more-options sheet are looked up inside the sheet view rather than across
     * the whole window.
     */
    private void initTopSheetItems() {
        moreOptionsTopSheet = findViewById(R.id.more_options_top_sheet);
        btnLogOut = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnCloseMoreOptionsSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);
        btnMessageCenter = moreOptionsTopSheet.findViewById(R.id.btnMessageCenter);
    }

    /**
     * The search icon and welcome text start hidden. The floating button handlers show the search
     * icon for the attendee screen only.
     */
    private void initHeaderItems() {
        header = findViewById(R.id.headerSchedule);
        btnBack = header.findViewById(R.id.btnBack);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnNotifications = header.findViewById(R.id.btnNotification);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnSearch.setVisibility(View.GONE);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        txtWelcome.setVisibility(View.GONE);
    }

    private void initNotificationItems() {
        notificationTopSheet = findViewById(R.id.notification_top_sheet);
        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt = notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    /**
     * Closes the menu only when it is open, so calling it on a closed menu does nothing.
     */
    private void hideFloatingMenu() {
        if (floatingActionMenu.isOpened()) {
            floatingActionMenu.close(true);
        }
    }

    /**
     * Sees every touch before any view does. A touch outside the open menu or an expanded sheet
     * closes it, and super still delivers the event, so the touched view receives it too. The menu
     * and more-options sheet react only to ACTION_DOWN, while the notification and search sheets
     * are checked on every action, including moves and lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && floatingActionMenu.isOpened()) {
            Rect outRect = new Rect();
            // getGlobalVisibleRect gives screen coordinates, which line up with getRawX and
            // getRawY. View-local getX and getY would not match.
            floatingActionMenu.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                floatingActionMenu.close(true);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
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
        if (TopSheetBehavior.from(topSheetAttendees).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            topSheetAttendees.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                TopSheetBehavior.from(topSheetAttendees).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces frameLyt unless the schedule is the one showing. If none of the five tags is
     * present, as after opening from a notification, the schedule is shown too.
     */
    private void showScheduleFragment() {
        // The cast matches the ArrayList type the banner response is declared with. While banners
        // is still null, the key is stored with a null value.
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", eventId);
        bundle.putString("StartDate", startDateStr);
        bundle.putString("EndDate", endDateStr);
        bundle.putString("EventName", eventName);
        bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
        // A new fragment is built on every call, even when none of the branches below commits it.
        ScheduleFragment scheduleFragment = new ScheduleFragment(getApplicationContext(), txtNotificationCounter, btnNotifications);
        scheduleFragment.setArguments(bundle);
        EventDocumentFragment eventDocument = (EventDocumentFragment) getSupportFragmentManager().findFragmentByTag("eventTAG");
        ScheduleFragment schedule = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("scheduleTAG");
        PartnersFragment partners = (PartnersFragment) getSupportFragmentManager().findFragmentByTag("partnersTAG");
        AttendeeFragment attendees = (AttendeeFragment) getSupportFragmentManager().findFragmentByTag("attendeeTAG");
        QRCodeFragment qrCode = (QRCodeFragment)getSupportFragmentManager().findFragmentByTag("qrcodeTAG");
        // A schedule that exists but is not yet visible, for example before its view is attached,
        // is replaced as well. A visible schedule is left in place.
        if (schedule != null && !schedule.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, scheduleFragment, "scheduleTAG").commit();
        } else if (partners != null && partners.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, scheduleFragment, "scheduleTAG").commit();
        } else if (eventDocument != null && eventDocument.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, scheduleFragment, "scheduleTAG").commit();
        } else if (attendees != null && attendees.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, scheduleFragment, "scheduleTAG").commit();
        }else if (qrCode != null && qrCode.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, scheduleFragment, "scheduleTAG").commit();
        } else if (schedule == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, scheduleFragment, "scheduleTAG").commit();
        }
    }

    /**
     * Every non-schedule screen gets only eventId and banners, plus the activity itself as its
     * context.
     */
    private void showEventDocumentFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", eventId);
        bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
        EventDocumentFragment eventDocumentFragment = new EventDocumentFragment(ScheduleActivity.this, txtNotificationCounter, btnNotifications);
        eventDocumentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, eventDocumentFragment, "eventTAG").commit();
    }
    /**
     * Uses the tag partnersTAG, which showScheduleFragment checks to tell whether the partners
     * screen is showing.
     */
    private void showPartnersFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", eventId);
        bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
        PartnersFragment partnersFragment = new PartnersFragment(ScheduleActivity.this, txtNotificationCounter, btnNotifications);
        partnersFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, partnersFragment, "partnersTAG").commit();
    }
    /**
     * Uses the tag qrcodeTAG, which showScheduleFragment checks to tell whether the QR screen is
     * showing.
     */
    private void showQRCodeFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", eventId);
        bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
        QRCodeFragment qrcodeFragment = new QRCodeFragment(ScheduleActivity.this, txtNotificationCounter, btnNotifications);
        qrcodeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, qrcodeFragment, "qrcodeTAG").commit();
    }

    /**
     * Attaching this fragment updates sendAttendeeName through onAttachFragment, and the search
     * sheet's buttons call that reference.
     */
    private void showAttendeeFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", eventId);
        bundle.putParcelableArrayList("banners", (ArrayList<? extends Parcelable>) banners);
        AttendeeFragment attendeeFragment = new AttendeeFragment(ScheduleActivity.this, txtNotificationCounter, btnNotifications);
        attendeeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLyt, attendeeFragment, "attendeeTAG").commit();
    }

    private void initFloatActionMenu() {
        floatingActionMenu = findViewById(R.id.floatingMenu);
        floatingBtnDocuments = findViewById(R.id.floatingBtnDocuments);
        floatingBtnAttendees = findViewById(R.id.floatingBtnAttendees);
        floatingBtnSession = findViewById(R.id.floatingBtnSession);
        floatingBtnQRCode = findViewById(R.id.floatingBtnQRCode);
        floatingBtnPartners = findViewById(R.id.floatingBtnPartners);
        // Menu animations are turned off.
        floatingActionMenu.setAnimated(false);
    }

    /**
     * Each changeColorOf method marks one button with the accent, for both its fill and its
     * label's normal color, and sets the other four to primary. The gray3 and gray2 resources fill
     * the remaining label slots.
     */
    private void changeColorOfDocumentBtn() {
        floatingBtnPartners.setColorNormal(colorPrimary);
        floatingBtnAttendees.setColorNormal(colorPrimary);
        floatingBtnDocuments.setColorNormal(colorAccent);
        floatingBtnSession.setColorNormal(colorPrimary);
        floatingBtnQRCode.setColorNormal(colorPrimary);
        floatingBtnDocuments.setLabelColors(colorAccent,colorAccent,colorAccent);
        floatingBtnDocuments.setLabelColors(colorAccent,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnAttendees.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnPartners.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnSession.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnQRCode.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
    }

    /**
     * Same pattern, with the session button selected. It is used at creation, for the session
     * button and for btnBack's return to the schedule.
     */
    private void changeColorOfSessionBtn() {
        floatingBtnSession.setColorNormal(colorAccent);
        floatingBtnPartners.setColorNormal(colorPrimary);
        floatingBtnAttendees.setColorNormal(colorPrimary);
        floatingBtnDocuments.setColorNormal(colorPrimary);
        floatingBtnQRCode.setColorNormal(colorPrimary);
        floatingBtnSession.setLabelColors(colorAccent,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnAttendees.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnPartners.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnDocuments.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnQRCode.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
    }

    /**
     * Same pattern, with the attendee button selected.
     */
    private void changeColorOfAttendeeBtn() {
        floatingBtnPartners.setColorNormal(colorPrimary);
        floatingBtnAttendees.setColorNormal(colorAccent);
        floatingBtnDocuments.setColorNormal(colorPrimary);
        floatingBtnSession.setColorNormal(colorPrimary);
        floatingBtnQRCode.setColorNormal(colorPrimary);
        floatingBtnAttendees.setLabelColors(colorAccent,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnDocuments.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnPartners.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnSession.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnQRCode.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
    }
    /**
     * Same pattern, with the partners button selected.
     */
    private void changeColorOfPartnersBtn() {
        floatingBtnPartners.setColorNormal(colorAccent);
        floatingBtnAttendees.setColorNormal(colorPrimary);
        floatingBtnDocuments.setColorNormal(colorPrimary);
        floatingBtnSession.setColorNormal(colorPrimary);
        floatingBtnQRCode.setColorNormal(colorPrimary);
        floatingBtnPartners.setLabelColors(colorAccent,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnDocuments.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnAttendees.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnSession.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnQRCode.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
    }
    /**
     * Same pattern, with the QR code button selected.
     */
    private void changeColorOfQRCodeBtn() {
        floatingBtnQRCode.setColorNormal(colorAccent);
        floatingBtnAttendees.setColorNormal(colorPrimary);
        floatingBtnDocuments.setColorNormal(colorPrimary);
        floatingBtnSession.setColorNormal(colorPrimary);
        floatingBtnPartners.setColorNormal(colorPrimary);
        floatingBtnQRCode.setLabelColors(colorAccent,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnDocuments.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnAttendees.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnSession.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
        floatingBtnPartners.setLabelColors(colorPrimary,getResources().getColor(R.color.gray3),getResources().getColor(R.color.gray2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Contract that each content fragment implements for the attendee search sheet. sendName
     * carries the name filter, the scanned filter as null, 1 or 0, and the sheet view, and
     * scrollToTop is called right after each sendName.
     */
    public interface ISendAttendeeName {
        void sendName(String attendeeSearchName, Integer isScanned, View topSheetAttendees);
        void scrollToTop();
    }
}

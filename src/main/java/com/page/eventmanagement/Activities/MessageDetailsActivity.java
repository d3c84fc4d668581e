/*
 * Shows one message in a tabbed ViewPager built from the launching intent's extras, under a header
 * with back, more-options and notification buttons that open two top sheets. onCreate finds the
 * views, reads the extras into fields, hands them to the pager adapter and calls the mark-as-read
 * endpoint, which on success reloads the notification counter. onStart wires every click and tab
 * listener, and dispatchTouchEvent collapses either sheet when a touch lands outside it. A
 * process-lifecycle observer sets a flag on pause, and the next onResume then calls
 * clearNotificationBar and finishes. Fragments talk back through SendCurrentPage, where
 * showSnackBar returns result code 3 and closes the screen.
 */
package com.page.eventmanagement.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.MessageDetailsViewPagerAdapter;
import com.page.eventmanagement.Fragments.MessageDetailsFragment;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.MessageHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragments shown in the pager call back into getCurrentPage and showSnackBar through the
 * SendCurrentPage interface.
 */
public class MessageDetailsActivity extends BaseActivity implements MessageDetailsFragment.SendCurrentPage{
    private ViewPager viewPager;
    private MessageDetailsViewPagerAdapter adapter;
    private TabLayout tabs;
    /**
     * btnNotification and btnNotifications are both looked up with R.id.btnNotification in the
     * same header, so they hold the same view.
     */
    private ImageButton btnBack, btnSearch, btnMoreOptions, btnNotification,btnNotifications, btnCloseTopSheet,btnCloseNotificationTopSheet;
    private View moreOptionsTopSheet,notificationTopSheet,currentStatus,header;
    private CoordinatorLayout coordinatorLyt;
    private TextView txtNotificationCounter,txtCurrentPage,txtWelcome,txtRight;
    private RelativeLayout noNewNotificationsLyt,parentlyt;
    private RecyclerView recyclerViewNotifications;
    private Button btnLogout,btnMyProfile,btnMessageCenter;
    /**
     * Set by the tab listener, and only ever to 0 or 1.
     */
    private int  currentPage;
    private NotificationHelper notificationHelper;
    private NotificationViewModel notificationViewModel;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private String senderName,receiverName,receiverId,senderId,messageContent,sendOn,conversationId,parentMessageId,
            title,avatarNameReceiver,avatarNameSender;
    private int messageType;
    private boolean isMessageUnread, isDeleted;
    private MessageHelper messageHelper;
    /**
     * Written true by the process observer on ON_PAUSE and read and reset by onResume, so it only
     * covers the span between one pause and the next resume.
     */
    private boolean inBackground = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme id 1 and the colors are stored before super.onCreate and setContentView run, so
        // they are already in place during those calls.
        preferenceManager = new PreferenceManager(this);
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);


        // Binding the tabs before the adapter is set means the tabs follow the adapter once it is
        // attached.
        tabs = findViewById(R.id.tabsNewMessage);
        viewPager = findViewById(R.id.viewPager);
        tabs.setupWithViewPager(viewPager);

        parentlyt = findViewById(R.id.parentlyt);

        // initCurrentStatus must run before the adapter is built, because txtCurrentPage is passed
        // into it, and initHeaderItems must run before any getNotifications call, which needs the
        // counter views.
        initHeaderItems();
        initMoreOptionsTopSheetItems();
        initCurrentStatus();
        initNotificationItems();

        apiInterface = Api.getAPI();
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        // Replaces the instance made at the top of onCreate.
        preferenceManager = new PreferenceManager(this);

        // getExtras() is dereferenced without a check, so starting this activity without extras
        // throws a NullPointerException; a missing key gives null for strings, false for booleans
        // and 0 for messageType.
        senderName = getIntent().getExtras().getString("senderName");
        receiverName = getIntent().getExtras().getString("receiverName");
        receiverId = getIntent().getExtras().getString("receiverId");
        senderId = getIntent().getExtras().getString("senderId");
        // The raw sendOn string is passed through DateTime.getDate before it reaches the adapter.
        sendOn= DateTime.getDate(getIntent().getExtras().getString("sendOn"));
        isMessageUnread = getIntent().getExtras().getBoolean("isUnread");
        messageType = getIntent().getExtras().getInt("messageType");
        conversationId = getIntent().getExtras().getString("conversationId");
        parentMessageId = getIntent().getExtras().getString("parentMessageId");
        isDeleted = getIntent().getExtras().getBoolean("isDeleted");
        title = getIntent().getExtras().getString("title");
        avatarNameSender = getIntent().getExtras().getString("avatarNameSender");
        avatarNameReceiver  = getIntent().getExtras().getString("avatarNameReceiver");

        messageHelper = new MessageHelper(this);

        coordinatorLyt = findViewById(R.id.coordinatorLyt3);
        // The coordinator's width is forced to the value from getWidth, whatever the layout file
        // declares.
        ViewGroup.LayoutParams params = coordinatorLyt.getLayoutParams();
        params.width = getWidth();
        coordinatorLyt.setLayoutParams(params);

        adapter = new MessageDetailsViewPagerAdapter(this,getSupportFragmentManager(),txtCurrentPage,senderName,senderId,
                messageContent,sendOn,receiverName,receiverId,messageType,conversationId,
                parentMessageId,isDeleted,title,avatarNameReceiver,avatarNameSender);
        viewPager.setAdapter(adapter);

        // onResume calls this again, so a fresh launch sends the mark-as-read request twice, once
        // here and once in the first onResume.
        markAsReadMessageNotification();

        // The observer only flips inBackground, and onResume acts on it; other lifecycle events
        // are ignored.
        ProcessLifecycleHelper.observeProcess(this, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, final Lifecycle.Event event) {
                if(event == Lifecycle.Event.ON_PAUSE) {
                    inBackground = true;
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is re-applied on every resume, so a language change made on another screen
        // shows up on return.
        LocaleHelper.setLocale(this, getLanguageCode(Constants.LANGUAGE_ID));
        // Collapses any sheet left open, so the screen never resumes with a sheet expanded.
        checkTopSheetState();
        markAsReadMessageNotification();
        // After the process has been paused, the screen does not stay open: the first resume
        // clears the notification bar and closes it.
        if(inBackground) {
            clearNotificationBar();
            finish();
        }

        // Reset on every resume, so a later resume only closes the screen if another pause happens
        // first.
        inBackground=false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        btnBack.setOnClickListener(view -> {
            finish();
        });

        btnMoreOptions.setOnClickListener(view -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
        });

        btnCloseTopSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            // Hides the soft keyboard using the parent layout's window token, since a field in the
            // sheet may have had focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parentlyt.getWindowToken(), 0);
        });

        btnMessageCenter.setOnClickListener(view -> {
            goToMessageCenter(MessageDetailsActivity.this);
        });

        btnMyProfile.setOnClickListener(view -> {
            // Request code 2 is matched in onActivityResult, which re-applies the locale when the
            // profile screen returns.
            openProfileActivity(MessageDetailsActivity.this,2);
        });

        btnLogout.setOnClickListener(view -> {
            ConfirmDialogWithMessage dialog = new ConfirmDialogWithMessage(MessageDetailsActivity.this,getResources().getString(R.string.do_you_want_to_log_out));
            dialog.show();
            // The dialog reports its choice only once it closes, so the choice is read in the
            // dismiss listener, and logout happens only when isSubmit is true.
            dialog.setOnDismissListener(dialogInterface -> {
                if(dialog.isSubmit()){
                    goToLoginPage(MessageDetailsActivity.this);
                }
            });
        });

        btnCloseNotificationTopSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Positions 0 and 1 are stored; any other position leaves currentPage unchanged.
                switch (pos){
                    case 0:
                        currentPage = pos;
                        break;
                    case 1:
                        currentPage = pos;
                        break;
                    default:
                        break;
                }

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewModelProvider returns the view model already held for this activity, so the
                // same instance is fetched again and getNotifications below triggers the load that
                // the observer reacts to.
                notificationViewModel = new ViewModelProvider(MessageDetailsActivity.this).get(NotificationViewModel.class);
                notificationViewModel.getNotificationResponses().observe(MessageDetailsActivity.this, notificationResponseModel -> {
                    if (notificationResponseModel != null) {
                        setNotificationCounter(txtNotificationCounter, btnNotification);
                        TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                        notificationHelper = new NotificationHelper(MessageDetailsActivity.this, notificationResponseModel);
                        // An empty list, size 0, shows the no-new-notifications layout and hides
                        // the list; one or more items build the list views instead.
                        if (notificationResponseModel.getNotifications().size() == 0) {
                            noNewNotificationsLyt.setVisibility(View.VISIBLE);
                            recyclerViewNotifications.setVisibility(View.GONE);
                        } else {
                            recyclerViewNotifications.setVisibility(View.VISIBLE);
                            notificationHelper.createNotificationView(recyclerViewNotifications);
                            noNewNotificationsLyt.setVisibility(View.GONE);
                        }
                    }
                });
                notificationViewModel.getNotifications();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. For example, a tap at raw (50, 900) while an expanded
        // sheet's global rect ends at y 600 collapses that sheet, and the event is still passed to
        // super so the tapped view gets it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                moreOptionsTopSheet.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }

            if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                notificationTopSheet.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
        // Always passes the event on, so closing a sheet never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    private void initHeaderItems(){
        header = findViewById(R.id.header);
        btnBack = header.findViewById(R.id.btnBack);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnNotifications = header.findViewById(R.id.btnNotification);
        btnSearch.setVisibility(View.GONE);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnNotification = header.findViewById(R.id.btnNotification);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        // Sets the counter from whatever data is available before the fresh notifications request
        // runs.
        setNotificationCounter(txtNotificationCounter,btnNotifications);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        txtWelcome.setVisibility(View.GONE);
    }

    private void initNotificationItems(){
        notificationTopSheet = findViewById(R.id.notification_top_sheet);
        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt = notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    private void initCurrentStatus(){
        currentStatus = findViewById(R.id.currentStatusMessage);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        // Both this method and getCurrentPage set the same message center title.
        txtCurrentPage.setText(getResources().getString(R.string.message_center));
    }

    private void initMoreOptionsTopSheetItems(){
        moreOptionsTopSheet = findViewById(R.id.moreOptionsTopSheet);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnLogout = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnCloseTopSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);
        btnMessageCenter = moreOptionsTopSheet.findViewById(R.id.btnMessageCenter);
    }

    @Override
    public void getCurrentPage(int currentPage) {
        // The page index is ignored; the title is the same for every page.
        txtCurrentPage.setText(getResources().getString(R.string.message_center));
    }

    @Override
    public void showSnackBar(String message) {
        // Result code 3 tells the calling screen to show its snackbar; the message text itself is
        // not passed back.
        setResult(3);
        finish();


    }
    private void checkTopSheetState() {
        // Each sheet is collapsed only when it is expanded, and the two checks are independent.
        if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }

        if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void markAsReadMessageNotification(){
        // The call is authorised with the stored token. On success the counter is reloaded. A 602
        // or 401 code triggers refreshToken, but the request is not sent again, and network
        // failures are ignored.
        apiInterface.markAsReadMessageNotification(preferenceManager.getToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    getNotifications();
                }
                else if(response.code()==602|| response.code()==401){
                    preferenceManager.refreshToken();

                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }


    public void getNotifications(){
        // A new helper bound to the header counter views is made on each call and replaces the one
        // stored by the notification button's observer.
        notificationHelper = new NotificationHelper(this,txtNotificationCounter,btnNotifications);
        notificationHelper.getNotifications();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile screen's request code 2 is handled; other results are passed to the
        // superclass only.
        if (requestCode == 2) {
            LocaleHelper.setLocale(MessageDetailsActivity.this, getLanguageCode(Constants.LANGUAGE_ID));
        }
    }
}

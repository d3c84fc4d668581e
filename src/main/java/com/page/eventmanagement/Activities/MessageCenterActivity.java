/*
 * Hosts the message centre screen: a tab pager of inbox, sent and deleted message lists, a header
 * with notification and options buttons, and three top sheets for search, more options and
 * notifications. onCreate binds the views, builds the pager adapter and the two date pickers, then
 * marks message notifications as read on the server. onStart wires every click handler and the tab
 * listener, so it relies on the views bound in onCreate. Fragments report their message totals
 * through the SendData callbacks, which update the shared counter label. A process pause flag
 * makes onResume reset to the first tab and refetch notifications.
 */
package com.page.eventmanagement.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.LockableViewPager;
import com.page.eventmanagement.Adapters.MessagesViewPagerAdapter;
import com.page.eventmanagement.Fragments.MessageDeletedFragment;
import com.page.eventmanagement.Fragments.MessageInboxFragment;
import com.page.eventmanagement.Fragments.MessageSentFragment;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.GetSchedulesSearchModel;
import com.page.eventmanagement.Models.Messages.GetSendMessage.MessageRequestModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the three fragments' SendData interfaces so each list can push its total count back
 * here; the activity caches those totals per tab for the label in txtRight.
 */
public class MessageCenterActivity extends BaseActivity implements MessageSentFragment.SendData, MessageInboxFragment.SendData, MessageDeletedFragment.SendData {

    private LockableViewPager viewPager;
    private TabLayout tabs;
    private View header;
    private View currentStatus;

    private TextView txtCurrentPage;
    private TextView txtWelcome;
    private TextView txtRight;
    private TextView txtNotificationCounter;

    private ImageButton btnBack;
    private ImageButton btnSearch;
    private ImageButton btnMoreOptions;
    private ImageButton btnClose;
    private ImageButton btnNotification;
    private ImageButton btnCloseNotificationTopSheet;
    private ImageButton btnCloseTopSheet;

    private Button btnMyProfile;
    private Button btnLogout;
    private Button btnMessageCenter;
    private Button btnSubmitSearch;
    private Button btnResetSearch;

    private MessagesViewPagerAdapter adapter;
    private RelativeLayout noNewNotificationsLyt;
    private RelativeLayout parentLyt;

    /**
     * Cached totals reported by the fragments; a tab switch reads the received or deleted one back
     * into the label without waiting for a new callback.
     */
    private int totalCountOfSpamMessages;
    private int totalCountOfReceivedMessages;
    private int totalCountOfSendMessages;
    private int totalCountOfDeletedMessages;

    /**
     * Holds 0 or 2, set by the tab listener and reset to 0 in onResume; bundleData copies it into
     * Constants.CURRENT_MESSAGE_TAB.
     */
    private int currentPage = 0;

    private PreferenceManager preferenceManager;
    private NotificationHelper notificationHelper;
    private NotificationViewModel notificationViewModel;

    private LinearLayout linearLyt;
    private MessageInboxFragment.SendData sendData;
    private TextInputLayout lytEventTopic;

    private View searchTopSheet;
    private View moreOptionsTopSheet;
    private View notificationTopSheet;

    //Search Module
    private EditText edtSearchText;
    private EditText edtFrom;
    private EditText edtTo;

    private GetSchedulesSearchModel searchModel;
    private MessageRequestModel model;
    private IApi apiInterface;

    private RecyclerView recyclerViewNotifications;

    private MaterialDatePicker.Builder fromDateBuilder;
    private MaterialDatePicker.Builder toDateBuilder;
    private String materialFromDate;
    private String materialToDate;

    private CoordinatorLayout coordinatorLyt;

    /**
     * Becomes true when the process lifecycle reports ON_PAUSE; only onCreate sets it back to
     * false, so once the app has gone to the background every later onResume takes the reset
     * branch.
     */
    private boolean inBackground = false;

    /**
     * Stores theme ID 1 and its colours before super.onCreate and setContentView, so they are
     * already set when the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferenceManager = new PreferenceManager(this);
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        // The init helpers must run before the pager and listeners below, because they bind the
        // views those use; initCurrentStatus already calls setTotalCount, which needs
        // preferenceManager from the lines above.
        initHeaderItems();
        initMoreOptionsTopSheetItems();
        initCurrentStatus();
        initSearchView();
        initNotificationItems();

        // Assigned before markAsReadMessageNotification further down, which enqueues its request
        // through this interface.
        apiInterface = Api.getAPI();

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        model = new MessageRequestModel();
        // The adapter receives txtCurrentPage so the pages can share the page title view with the
        // tab listener in onStart.
        adapter = new MessagesViewPagerAdapter(MessageCenterActivity.this,
                getSupportFragmentManager(), txtCurrentPage);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        viewPager.setSwipeable(false);
        tabs.setupWithViewPager(viewPager);

        parentLyt = findViewById(R.id.parentLyt);

        fromDateBuilder = MaterialDatePicker.Builder.datePicker();
        toDateBuilder = MaterialDatePicker.Builder.datePicker();
        notificationHelper = new NotificationHelper(this);

        // The coordinator layout's width is replaced with the value from getWidth before any sheet
        // is shown.
        coordinatorLyt = findViewById(R.id.coordinatorLyt2);
        ViewGroup.LayoutParams params = coordinatorLyt.getLayoutParams();
        params.width = getWidth();
        coordinatorLyt.setLayoutParams(params);

        markAsReadMessageNotification();

        // The observer is registered on the process lifecycle, not this activity's, so only a
        // process-wide pause sets the flag; the flag is then cleared right after registering.
        ProcessLifecycleHelper.observeProcess(this, (LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE)
                inBackground = true;
        });
        inBackground = false;

        clearNotificationBar();
    }

    // Top sheet states: 3 = expanded, 4 = collapsed
    private void checkTopSheetState() {
        // Collapses whichever of the three top sheets is expanded and leaves collapsed ones alone,
        // so calling it twice is harmless.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Theme colours and locale are applied again on each resume, and any expanded sheet is
        // closed before notifications are re-marked as read.
        preferenceManager.setThemeID(1);
        preferenceManager.setColors();
        LocaleHelper.setLocale(MessageCenterActivity.this, getLanguageCode(Constants.LANGUAGE_ID));
        checkTopSheetState();
        markAsReadMessageNotification();
        clearNotificationBar();
        // After a background pause the screen returns to the first tab, with currentPage kept in
        // step with the pager, and the notification counter is fetched again.
        if (inBackground) {
            currentPage = 0;
            viewPager.setCurrentItem(0);
            checkTopSheetState();
            getNotifications();
        }
    }

    /**
     * Binds the search sheet's fields; the event topic row is hidden here because searches on this
     * screen use only the free text and the date range.
     */
    private void initSearchView() {
        searchTopSheet = this.findViewById(R.id.search_top_sheet);
        lytEventTopic = searchTopSheet.findViewById(R.id.lytEventTopic);
        edtSearchText = searchTopSheet.findViewById(R.id.edtEventName);
        edtFrom = searchTopSheet.findViewById(R.id.edtFrom);
        edtTo = searchTopSheet.findViewById(R.id.edtTo);
        btnClose = searchTopSheet.findViewById(R.id.btnClose);

        edtSearchText.setHint(getResources().getString(R.string.search_term));
        edtFrom.setHint(getResources().getString(R.string.from));

        btnSubmitSearch = searchTopSheet.findViewById(R.id.btnSubmitSearch);
        btnResetSearch = searchTopSheet.findViewById(R.id.btnResetSearch);

        lytEventTopic.setVisibility(View.GONE);
    }

    /**
     * Builds a new NotificationHelper around the header counter and bell button each call, so the
     * counter refresh always targets the current views.
     */
    public void getNotifications() {
        notificationHelper = new NotificationHelper(MessageCenterActivity.this,
                txtNotificationCounter, btnNotification);
        notificationHelper.getNotifications();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every start of the activity, so these listeners and the date pickers
        // below are set up again each time it comes back to the foreground.
        btnBack.setOnClickListener(v -> openBaseActivity(MessageCenterActivity.this));

        btnMoreOptions.setOnClickListener(v -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
        });

        btnMyProfile.setOnClickListener(v ->
                openProfileActivity(MessageCenterActivity.this, 1));

        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view model comes from this activity's ViewModelProvider, so the same
                // instance is returned on each click while the activity lives.
                notificationViewModel = new ViewModelProvider(MessageCenterActivity.this)
                        .get(NotificationViewModel.class);
                notificationViewModel.getNotificationResponses().observe(MessageCenterActivity.this,
                        new Observer<NotificationResponseModel>() {
                            @Override
                            public void onChanged(NotificationResponseModel model) {
                                // A null response leaves the sheet closed; a non-null one updates
                                // the counter, expands the notification sheet and swaps between
                                // the list and the empty-state layout.
                                if (model != null) {
                                    setNotificationCounter(txtNotificationCounter, btnNotification);
                                    TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
                                    notificationHelper = new NotificationHelper(MessageCenterActivity.this,
                                            model);
                                    // Zero notifications shows noNewNotificationsLyt and hides the
                                    // list; createNotificationView is only called when there is at
                                    // least one item.
                                    if (model.getNotifications().size() == 0) {
                                        noNewNotificationsLyt.setVisibility(View.VISIBLE);
                                        recyclerViewNotifications.setVisibility(View.GONE);
                                    } else {
                                        noNewNotificationsLyt.setVisibility(View.GONE);
                                        recyclerViewNotifications.setVisibility(View.VISIBLE);
                                        notificationHelper.createNotificationView(recyclerViewNotifications);
                                    }
                                }
                            }
                        });
                // Starts the fetch whose result reaches onChanged above through the observed
                // LiveData.
                notificationViewModel.getNotifications();
            }
        });

        // Logout happens only when the confirm dialog is dismissed with isSubmit true; any other
        // way of closing it keeps the user here.
        btnLogout.setOnClickListener(v -> {
            ConfirmDialogWithMessage dialog =
                    new ConfirmDialogWithMessage(MessageCenterActivity.this, getResources().getString(R.string.do_you_want_to_log_out));
            dialog.show();
            dialog.setOnDismissListener(dialogInterface -> {
                if (dialog.isSubmit()) {
                    goToLoginPage(MessageCenterActivity.this);
                }
            });
        });

        // Besides collapsing the options sheet, hides the soft keyboard using the root layout's
        // window token.
        btnCloseTopSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parentLyt.getWindowToken(), 0);
        });

        btnCloseNotificationTopSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });

        btnSearch.setOnClickListener(v ->
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_EXPANDED));

        // Submitting collapses the search sheet first, then copies the field values into the
        // request models via bundleData.
        btnSubmitSearch.setOnClickListener(v -> {
            TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            bundleData();
        });

        btnClose.setOnClickListener(v ->
                TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED));

        //Date Picker
        MaterialDatePicker picker = fromDateBuilder.build();
        // Separate pickers keep the from and to selections apart; both are shown under the same
        // fragment tag.
        MaterialDatePicker materialDatePickerTo = toDateBuilder.build();

        edtFrom.setOnClickListener(view -> {
            picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        });

        // The picker's header text, not the selection value, is converted with
        // DateTime.convertMaterialDate and written into the field.
        picker.addOnPositiveButtonClickListener(selection -> {
            materialFromDate = DateTime.convertMaterialDate(picker.getHeaderText());
            edtFrom.setText(materialFromDate);
        });

        // Cancelling the picker clears the from field, so bundleData then works with an empty date
        // string.
        picker.addOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtFrom.getText().clear();
            }
        });

        edtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDatePickerTo.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });

        materialDatePickerTo.addOnPositiveButtonClickListener(selection -> {
            materialToDate = DateTime.convertMaterialDate(materialDatePickerTo.getHeaderText());
            edtTo.setText(materialToDate);
        });

        materialDatePickerTo.addOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtTo.getText().clear();
            }
        });

        // Only two positions are told apart: position 0 shows the received total, and any other
        // position, for example 1 or 2, shows the deleted total and sets currentPage to 2.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() != 0) {
                    txtCurrentPage.setText(getResources().getString(R.string.message_center));
                    setTotalCount(totalCountOfDeletedMessages);
                    currentPage = 2;
                } else {
                    txtCurrentPage.setText(getResources().getString(R.string.message_center));
                    setTotalCount(totalCountOfReceivedMessages);
                    currentPage = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fills both the local request model and the shared Constants.MESSAGE_SEARCH_MODEL from the
     * search sheet; it only writes these values and starts no request itself.
     */
    private void bundleData() {
        // An empty search box gives the local model a null term, while the shared model below
        // receives the empty string, for example "" rather than null.
        if (TextUtils.isEmpty(edtSearchText.getText().toString())) {
            model.setSearchTerm(null);
        }

        if (!TextUtils.isEmpty(edtSearchText.getText().toString())) {
            model.setSearchTerm(edtSearchText.getText().toString());
        }

        // Both branches on each date field test the same condition, so exactly one setter runs and
        // the date always comes from DateTime.getDateForEventFiltering of the field text.
        if (edtFrom.getText() == null) {
            model.setFromDate(null);
        }

        if (edtFrom.getText() != null) {
            model.setFromDate(DateTime.getDateForEventFiltering(edtFrom.getText().toString()));
        }

        if (edtTo.getText() == null) {
            model.setToDate(null);
        }

        if (edtTo.getText() != null) {
            model.setToDate(DateTime.getDateForEventFiltering(edtTo.getText().toString()));
        }

        // Each new search starts from page 1 with 10 items per page, in both models.
        model.setPageNum(1);
        model.setPageSize(10);

        Constants.MESSAGE_SEARCH_MODEL.setPageNum(1);
        Constants.MESSAGE_SEARCH_MODEL.setPageSize(10);

        // The shared model converts the date texts again rather than copying them from the local
        // model.
        Constants.MESSAGE_SEARCH_MODEL.setFromDate(DateTime.getDateForEventFiltering(edtFrom.getText().toString()));
        Constants.MESSAGE_SEARCH_MODEL.setToDate(DateTime.getDateForEventFiltering(edtTo.getText().toString()));

        Constants.MESSAGE_SEARCH_MODEL.setSearchTerm(edtSearchText.getText().toString());

        // Records the active tab, 0 or 2, in shared state together with the search model.
        Constants.CURRENT_MESSAGE_TAB = currentPage;
    }

    /**
     * Chooses between the plural string resources with preferenceManager.isLastDigit2or3or4; for
     * example a total of 5 is shown as "5 " followed by whichever resource that check selects.
     */
    private void setTotalCount(int totalMessages) {
        if (preferenceManager.isLastDigit2or3or4(totalMessages))
            txtRight.setText(totalMessages + " " + getResources().getString(R.string.conversations));
        else
            txtRight.setText(totalMessages + " " + getResources().getString(R.string.conversation));
    }

    /**
     * Checks each expanded sheet on every finger-down event and collapses it when the touch falls
     * outside its on-screen rectangle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                moreOptionsTopSheet.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, matching the global visible rectangle, so the
                // test holds wherever the sheet sits in the window.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
                }
            }

            if (TopSheetBehavior.from(searchTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                searchTopSheet.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    TopSheetBehavior.from(searchTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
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
        // The event is always passed on, so a tap outside a sheet both closes it and reaches the
        // view underneath.
        return super.dispatchTouchEvent(event);
    }

    /**
     * The search button and welcome text are hidden on this screen; the search click handler in
     * onStart is still attached to the hidden button.
     */
    private void initHeaderItems() {
        header = findViewById(R.id.header);
        btnBack = header.findViewById(R.id.btnBack);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnSearch.setVisibility(View.GONE);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnNotification = header.findViewById(R.id.btnNotification);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        txtWelcome.setVisibility(View.GONE);
    }

    private void initNotificationItems() {
        notificationTopSheet = this.findViewById(R.id.notification_top_sheet);
        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt = notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);
    }

    /**
     * At this point no fragment has reported yet, so the label starts from the default total of 0
     * received messages.
     */
    private void initCurrentStatus() {
        currentStatus = findViewById(R.id.currentStatus);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage.setText(R.string.message_center);
        setTotalCount(totalCountOfReceivedMessages);
    }

    /**
     * The message centre button is hidden because the user is already on this screen.
     */
    private void initMoreOptionsTopSheetItems() {
        moreOptionsTopSheet = findViewById(R.id.moreOptionsTopSheet);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnLogout = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnCloseTopSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);

        btnMessageCenter = moreOptionsTopSheet.findViewById(R.id.btnMessageCenter);
        btnMessageCenter.setVisibility(View.GONE);
    }

    /**
     * Called by the sent list; the label is updated directly, whichever tab is showing.
     */
    @Override
    public void getTotalCountOfSendMessages(int totalMessages) {
        totalCountOfSendMessages = totalMessages;
        setTotalCount(totalMessages);
    }

    @Override
    public void getTotalCountOfReceivedMessages(int totalMessages) {
        totalCountOfReceivedMessages = totalMessages;
        setTotalCount(totalMessages);
    }

    /**
     * Adds one to the cached deleted total without redrawing the label; the new value is shown the
     * next time a tab other than position 0 is selected.
     */
    @Override
    public void updateTotalCountOfDeletedMessages() {
        totalCountOfDeletedMessages = totalCountOfDeletedMessages + 1;
    }

    /**
     * Replaces the cached deleted total and shows it in the label.
     */
    @Override
    public void getTotalCountOfDeletedMessages(int totalMessages) {
        totalCountOfDeletedMessages = totalMessages;
        setTotalCount(totalMessages);
    }

    /**
     * After the default back handling, openBaseActivity opens the base activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openBaseActivity(MessageCenterActivity.this);
    }

    /**
     * Tells the server that message notifications were read, using the stored token; only a
     * successful response refreshes the notification counter.
     */
    public void markAsReadMessageNotification() {
        final Call<Void> request = apiInterface.markAsReadMessageNotification(preferenceManager.getToken());
        request.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Status 602 or 401 refreshes the token without retrying the call; any other
                // unsuccessful status is ignored.
                if (response.isSuccessful()) {
                    getNotifications();
                } else if (response.code() == 602 || response.code() == 401) {
                    // session expired or unauthorized
                    preferenceManager.refreshToken();
                }
            }

            // Network or conversion errors are shown as a long toast with the error message;
            // String.valueOf turns a null message into the text "null".
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(MessageCenterActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}

/*
 * Shows one session's details taken from the launching intent's extras, the documents for that
 * event and session, a banner slider, and two top sheets for notifications and more options.
 * onCreate binds the views, reads eventId and sessionId, and starts the document and banner
 * requests; onStart attaches every click listener; onResume collapses open sheets. The
 * inBackground flag is shared between a process lifecycle observer, which sets it on pause, and
 * onResume, which refetches documents when it is set. Each documents response leads on to a
 * notification fetch. Responses with code 602 or 401 call refreshToken without retrying the
 * request.
 */
package com.page.eventmanagement.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.EventDocumentsAdapter;
import com.page.eventmanagement.Adapters.SliderAdapter;
import com.page.eventmanagement.Dialogs.UserReservationsDialog;
import com.page.eventmanagement.Helpers.ConfirmDialogWithMessage;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LocaleHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.BannerModel;
import com.page.eventmanagement.Models.EventDocumentModel;
import com.page.eventmanagement.Models.EventDocumentSearchModel;
import com.page.eventmanagement.Models.EventDocumentsResponseModel;
import com.page.eventmanagement.Models.Notifications.NotificationResponseModel;
import com.page.eventmanagement.Models.ReservationsResponseModel;
import com.page.eventmanagement.Models.SliderItemModel;
import com.page.eventmanagement.Models.UserReservationRequestModel;
import com.page.eventmanagement.Models.ViewModels.NotificationViewModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleSessionActivity extends BaseActivity {

    private CoordinatorLayout coordinatorLyt;
    private Button btnMyProfile, btnLogout, btnMessageCenter;
    private ImageButton btnNotifications, btnCloseNotificationTopSheet, btnSearch;
    private ImageButton btnMoreOptions, btnCloseMoreOptionsSheet;
    private ImageButton btnBack;
    private LinearLayout lytMyMeetings;

    private TextView txtSessionName, txtSpeakerName, txtHall, txtSessionType, txtDay, txtTime, txtWelcome;
    private View notificationTopSheet;
    private View moreOptionsTopSheet;

    private RecyclerView recyclerViewNotifications;
    private RecyclerView recyclerViewSessionDocuments;

    private TextView txtCurrentPage, txtRight, txtDocuments;

    private View currentStatus;
    private View header;

    private ImageView imgListEmpty;
    private NotificationViewModel notificationViewModel;

    private RelativeLayout noNewNotificationsLyt;
    private PreferenceManager preferenceManager;
    private NotificationHelper notificationHelper;

    private TextView txtNotificationCounter;
    private IApi apiInterface;
    private EventDocumentsAdapter adapter;
    private List<EventDocumentModel> documents;
    private EventDocumentSearchModel searchModel;
    private int eventId, sessionId;

    private List<BannerModel> banners;
    private SliderView sliderView;
    private ProgressBar bannerProgressBar;
    private View slider;
    private SliderAdapter sliderAdapter;
    private boolean inBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PreferenceManager is created and setColors is called before super.onCreate and
        // setContentView, so whatever setColors applies is in place before the layout is inflated.
        preferenceManager = new PreferenceManager(this);
        preferenceManager.setColors();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_session);

        moreOptionsTopSheet = findViewById(R.id.more_options_top_sheet);
        btnLogout = moreOptionsTopSheet.findViewById(R.id.btnLogOut);
        btnMyProfile = moreOptionsTopSheet.findViewById(R.id.btnMyProfile);
        btnCloseMoreOptionsSheet = moreOptionsTopSheet.findViewById(R.id.btnCloseMoreOptionsSheet);
        btnMessageCenter = findViewById(R.id.btnMessageCenter);
        // This is the documents heading that showImageIfListEmpty hides or shows against
        // imgListEmpty.
        txtDocuments = findViewById(R.id.txt);

        notificationTopSheet = findViewById(R.id.notificationTopSheet);
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        lytMyMeetings = findViewById(R.id.lytMyMeetings);

        coordinatorLyt = findViewById(R.id.coordinatorLyt6);
        // Sets the coordinator's width to the value from getWidth before the rest of the layout is
        // bound.
        ViewGroup.LayoutParams layoutParams = coordinatorLyt.getLayoutParams();
        layoutParams.width = getWidth();
        coordinatorLyt.setLayoutParams(layoutParams);

        // The header views must be bound here because onStart attaches listeners to them.
        // lytMyMeetings is found above, before setSessionDetailsData, because that method may make
        // it visible.
        initSessionDetailsItems();
        initCurrentStatus();
        initHeaderItems();
        setSessionDetailsData();

        btnCloseNotificationTopSheet = notificationTopSheet.findViewById(R.id.btnCloseNotificationTopSheet);
        recyclerViewNotifications = notificationTopSheet.findViewById(R.id.recyclerViewNotifications);
        noNewNotificationsLyt = notificationTopSheet.findViewById(R.id.noNewNotificationsLyt);

        preferenceManager = new PreferenceManager(this);

        apiInterface = Api.getAPI();
        // Both ids go into the document, banner and reservation requests, so they must be read
        // before getSessionDocuments and getBanners run. A missing int key reads as 0.
        eventId = getIntent().getExtras().getInt("eventId");
        sessionId = getIntent().getExtras().getInt("sessionId");
        recyclerViewSessionDocuments = findViewById(R.id.recyclerViewSessionDocuments);
        imgListEmpty = findViewById(R.id.imgListEmpty);
        // Uses Constants.LANGUAGE_ID as it stands at creation; a later language change does not
        // swap the image.
        setImage();

        getSessionDocuments();

        // On a process ON_PAUSE the flag is set and documents is replaced with an empty list.
        // onResume sees the flag and refetches, and the adapter is rebuilt when that response
        // arrives.
        ProcessLifecycleHelper.observeProcess(this, new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    inBackground = true;
                    documents = new ArrayList<>();
                }
            }
        });
        // Cleared after registration so the first onResume does not refetch the documents already
        // requested above.
        inBackground = false;

        slider = findViewById(R.id.slider);
        sliderView = slider.findViewById(R.id.imageSlider);
        bannerProgressBar = slider.findViewById(R.id.bannerProgressBar);

        // The adapter starts empty and gets its items only when getBanners succeeds.
        sliderAdapter = new SliderAdapter(this);
        sliderView.setSliderAdapter(sliderAdapter);
        // The page indicator is both disabled and made transparent, so no dots appear in either
        // state.
        sliderView.setIndicatorVisibility(false);
        sliderView.setIndicatorSelectedColor(Color.TRANSPARENT);
        sliderView.setIndicatorUnselectedColor(Color.TRANSPARENT);
        sliderView.setIndicatorEnabled(false);
        getBanners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is reapplied on every resume, using the language id stored in Constants.
        LocaleHelper.setLocale(this, getLanguageCode(Constants.LANGUAGE_ID));
        checkTopSheetState();
        // Example: the app goes to the background, ON_PAUSE sets inBackground, and on return the
        // notification bar is cleared and the documents are fetched again.
        if (inBackground) {
            clearNotificationBar();
            getSessionDocuments();
        }
        // Reset so that later resumes without a trip to the background do not refetch.
        inBackground = false;
    }

    private void getBanners() {
        apiInterface.getBanners(preferenceManager.getToken(), eventId).enqueue(new Callback<ArrayList<BannerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<BannerModel>> call, Response<ArrayList<BannerModel>> response) {
                if (response.isSuccessful()) {
                    banners = response.body();
                    // An empty list hides the whole slider. The loop below then adds nothing, and
                    // renewItems receives an empty list.
                    if (banners.size() == 0) {
                        slider.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    }

                    List<SliderItemModel> sliderItems = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        SliderItemModel sliderItem = new SliderItemModel();
                        // Each banner's image name is turned into a full URL by the preference
                        // manager, and its link is carried over unchanged.
                        sliderItem.setImageUrl(preferenceManager.getImageUrl(banners.get(i).getImage()));
                        sliderItem.setLink(banners.get(i).getLink());
                        sliderItems.add(sliderItem);
                    }
                    sliderAdapter.renewItems(sliderItems);
                    // The progress bar is hidden only on success; on an error code or a network
                    // failure it stays visible.
                    bannerProgressBar.setVisibility(View.GONE);
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BannerModel>> call, Throwable t) {

            }
        });
    }

    // Top sheet states: 3 = expanded, 4 = closed
    private void checkTopSheetState() {
        // The behavior is looked up from the view on each call, and only a sheet that is fully
        // expanded is collapsed.
        if (TopSheetBehavior.from(notificationTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }

        if (TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listeners are set in onStart, so they are reattached each time the activity becomes
        // visible, using views bound in onCreate.
        btnBack.setOnClickListener(view -> {
            finish();
        });

        btnMessageCenter.setOnClickListener(view -> {
            goToMessageCenter(this);
        });

        btnLogout.setOnClickListener(view -> {
            ConfirmDialogWithMessage confirmDialogWithMessage = new ConfirmDialogWithMessage(this, getResources().getString(R.string.do_you_want_to_log_out));
            confirmDialogWithMessage.show();
            // Logout goes to the login page only when the dialog is dismissed with its submit flag
            // set; any other dismissal leaves the user here.
            confirmDialogWithMessage.setOnDismissListener(dialog -> {
                if (confirmDialogWithMessage.isSubmit()) {
                    goToLoginPage(this);
                }
            });
        });

        btnCloseNotificationTopSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });

        btnNotifications.setOnClickListener(view -> {
            TopSheetBehavior.from(notificationTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
            // Opening the sheet observes the view model's notification LiveData for this
            // activity's lifecycle. getNotifications below triggers the fetch, and the result
            // comes back through this observer.
            notificationViewModel.getNotificationResponses().observe(this, new Observer<NotificationResponseModel>() {
                @Override
                public void onChanged(NotificationResponseModel notificationResponseModel) {
                    if (notificationResponseModel != null) {
                        setNotificationCounter(txtNotificationCounter, btnNotifications);
                        NotificationHelper notificationHelper = new NotificationHelper(SingleSessionActivity.this, notificationResponseModel);
                        // An empty notification list shows the "no new notifications" layout in
                        // place of the list. A null model changes nothing.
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

        btnMoreOptions.setOnClickListener(view -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_EXPANDED);
        });

        btnCloseMoreOptionsSheet.setOnClickListener(view -> {
            TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
        });

        btnMyProfile.setOnClickListener(view -> {
            openProfileActivity(this, 4);
        });

        lytMyMeetings.setOnClickListener(view -> {
            // This layout is visible only for 1:1 meeting sessions, so reservations are only
            // requested for them.
            getUserReservations();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts while the more-options sheet is expanded is checked. Raw screen
        // coordinates are compared with the sheet's global visible rect, so a press outside it
        // collapses the sheet.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && TopSheetBehavior.from(moreOptionsTopSheet).getState() == TopSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            moreOptionsTopSheet.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                TopSheetBehavior.from(moreOptionsTopSheet).setState(TopSheetBehavior.STATE_COLLAPSED);
            }
        }
        // The event is still dispatched normally, so the same touch also reaches whatever view
        // lies under it.
        return super.dispatchTouchEvent(ev);
    }

    private void setAdapter() {
        // A new adapter is built around the current documents list on every successful fetch, and
        // it replaces the old one.
        adapter = new EventDocumentsAdapter(SingleSessionActivity.this, documents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewSessionDocuments.setLayoutManager(layoutManager);
        recyclerViewSessionDocuments.setAdapter(adapter);
        recyclerViewSessionDocuments.setItemAnimator(new DefaultItemAnimator());
        showImageIfListEmpty();
    }

    private void showImageIfListEmpty() {
        // Example: a response with 0 documents hides the heading and shows the language-specific
        // empty image.
        if (documents.size() == 0) {
            txtDocuments.setVisibility(View.GONE);
            imgListEmpty.setVisibility(View.VISIBLE);
        } else {
            txtDocuments.setVisibility(View.VISIBLE);
            imgListEmpty.setVisibility(View.GONE);
        }
    }

    public void getNotifications() {
        // A new helper is built on each call, bound to the header counter and button so it can
        // update the badge.
        notificationHelper = new NotificationHelper(this, txtNotificationCounter, btnNotifications);
        notificationHelper.getNotifications();
    }

    private void getSessionDocuments() {
        // The search model is rebuilt from the current ids each time, and only page 1 with a page
        // size of 20 is requested.
        createSearchModel();
        apiInterface.getEventDocuments(preferenceManager.getToken(), searchModel).enqueue(new Callback<EventDocumentsResponseModel>() {
            @Override
            public void onResponse(Call<EventDocumentsResponseModel> call, Response<EventDocumentsResponseModel> response) {
                if (response.isSuccessful()) {
                    documents = response.body().getEventDocuments();
                    setAdapter();
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
                // The notification fetch follows every HTTP response, whether it succeeded or not,
                // but not a network failure.
                getNotifications();
            }

            @Override
            public void onFailure(Call<EventDocumentsResponseModel> call, Throwable t) {
                // String.valueOf turns a null failure message into the text "null" instead of
                // throwing.
                Toast.makeText(SingleSessionActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void createSearchModel() {
        // The model is stored in a field and replaced on each call, and getSessionDocuments sends
        // the newest one.
        searchModel = new EventDocumentSearchModel();
        searchModel.setPageNum(1);
        searchModel.setPageSize(20);
        searchModel.setFkEventId(eventId);
        searchModel.setFkScheduleId(sessionId);
    }

    private void initCurrentStatus() {
        currentStatus = findViewById(R.id.currentStatus);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        // Sets the breadcrumb labels for this screen.
        txtCurrentPage.setText(R.string.Single_session);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtRight.setText(R.string.Details);
    }

    private void initHeaderItems() {
        header = findViewById(R.id.header);
        btnBack = findViewById(R.id.btnBack);
        btnMoreOptions = header.findViewById(R.id.btnMoreOptions);
        btnSearch = header.findViewById(R.id.btnSearch);
        btnNotifications = header.findViewById(R.id.btnNotification);
        // The search button and the welcome text in the shared header are hidden on this screen.
        btnSearch.setVisibility(View.GONE);
        txtNotificationCounter = header.findViewById(R.id.txtNotificationsNumber);
        txtWelcome = header.findViewById(R.id.txtWelcome);
        txtWelcome.setVisibility(View.GONE);
    }

    private void initSessionDetailsItems() {
        txtSessionName = findViewById(R.id.txtSessionName);
        txtSpeakerName = findViewById(R.id.txtSpeakerName);
        txtHall = findViewById(R.id.txtHall);
        txtSessionType = findViewById(R.id.txtSessionType);
        txtDay = findViewById(R.id.txtDay);
        txtTime = findViewById(R.id.txtTime);
    }

    private void setSessionDetailsData() {
        txtSessionName.setText(getIntent().getExtras().getString("sessionName"));
        txtSpeakerName.setText(getIntent().getExtras().getString("speaker"));
        txtHall.setText(getIntent().getExtras().getString("hall"));
        txtSessionType.setText(getIntent().getExtras().getString("sessionType"));
        // DateTime.getDayOfWeek maps the day extra to a string resource id, which getString
        // resolves in the current locale.
        txtDay.setText(getString(DateTime.getDayOfWeek(getIntent().getExtras().getString("day"))));
        // Example: start "10:00" and end "11:30" display as "10:00 - 11:30".
        txtTime.setText(getIntent().getExtras().getString("startTime") + " - " + getIntent().getExtras().getString("endTime"));
        // The sessionType extra must be present. The meetings layout appears only when it is
        // exactly "1:1 Meetings Session", and it is never hidden again here.
        if (getIntent().getExtras().getString("sessionType").equals("1:1 Meetings Session")) {
            lytMyMeetings.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only passed to the superclass; nothing here acts on them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Picks the empty-list image for the current language id
    private void setImage() {
        // Ids 4 and 6 share one image, and any id not listed falls back to the default image.
        switch (Constants.LANGUAGE_ID) {
            case 2:
                imgListEmpty.setImageResource(R.drawable.documentssrb);
                break;
            case 3:
                imgListEmpty.setImageResource(R.drawable.documentsalb);
                break;
            case 4:
            case 6:
                imgListEmpty.setImageResource(R.drawable.documentsbhmng);
                break;
            case 5:
                imgListEmpty.setImageResource(R.drawable.documentsmkd);
                break;
            default:
                imgListEmpty.setImageResource(R.drawable.documentsen);
                break;
        }
    }

    private void getUserReservations() {
        // Requests the first page of up to 200 reservations for this session. The dialog below is
        // given the same page number and page size.
        UserReservationRequestModel requestModel = new UserReservationRequestModel();
        requestModel.setPageNum(1);
        requestModel.setPageSize(200);
        requestModel.setFkScheduleId(sessionId);

        apiInterface.getReservationsForSchedule(preferenceManager.getToken(), requestModel).enqueue(new Callback<ReservationsResponseModel>() {
            @Override
            public void onResponse(Call<ReservationsResponseModel> call, Response<ReservationsResponseModel> response) {
                if (response.isSuccessful()) {
                    // A successful response with a null body shows nothing, and error codes and
                    // network failures are ignored without feedback.
                    if (response.body() != null) {
                        UserReservationsDialog userReservationsDialog = new UserReservationsDialog(SingleSessionActivity.this, 1, 200, response.body());
                        userReservationsDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReservationsResponseModel> call, Throwable t) {

            }
        });
    }
}

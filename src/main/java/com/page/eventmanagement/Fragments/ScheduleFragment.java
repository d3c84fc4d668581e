/*
 * Shows the sessions of one event for the date picked on a horizontal calendar, loads them from
 * the API in pages of 10, and lets the user swipe a session card to mark interest in it. The
 * calendar built in onViewCreated picks a date and calls createSearchModel, whose getSchedules
 * call replaces the list with page 1 and rebuilds the adapter. Scrolling the NestedScrollView to
 * its bottom calls loadMore, which appends the next page to that same list. The swipe callback
 * calls setUserNonInterested or setUserIsInterested, and on success both reload page 1 for the
 * selected date. The fields increment (next page), isLoading (whether another page may be asked
 * for), schedules and selectedDate are shared by all these paths, and the process lifecycle
 * observer and onResume reset them.
 */
package com.page.eventmanagement.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Adapters.SchedulesAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.BannerModel;
import com.page.eventmanagement.Models.GetSchedulesSearchModel;
import com.page.eventmanagement.Models.ScheduleModel;
import com.page.eventmanagement.Models.ScheduleResponseModel;
import com.page.eventmanagement.R;

import devs.mulham.horizontalcalendar.ConfigBuilder;
import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleFragment extends Fragment implements ScheduleActivity.ISendAttendeeName {

    private Context context;
    private NestedScrollView nestedScrollView;
    private HorizontalCalendarView horizontalCalendarView;
    private RecyclerView recycleViewSchedules;
    private SchedulesAdapter schedulesAdapter;
    private ArrayList<ScheduleModel> schedules;
    private PreferenceManager preferenceManager;
    private IApi apiInterface;
    private ImageView imgListEmpty;
    private ProgressBar progressBar, mainProgressBar;
    private TextView txtWelcome, txtRight, txtCurrentPage;
    private RelativeLayout lyt;
    /**
     * Total session count for the selected day, as reported by the server; setLoading compares it
     * with the list size to decide when paging stops, and the count label and empty image are
     * based on it.
     */
    private int totalSchedulesCount;
    private HorizontalCalendar horizontalCalendar;
    /**
     * Gate for loadMore: the scroll listener only requests a page while this is true and clears it
     * before the request, and setLoading sets it again from the counts once the response arrives.
     */
    private boolean isLoading = true;
    /**
     * Page number of the next request, starting at 1; every path that starts a fresh list sets it
     * back to 1, and each successful page response adds 1.
     */
    private int increment = 1;
    private int eventId;
    /**
     * Day whose sessions are shown; it is reused by loadMore, by the swipe reloads and by
     * onResume, so it must be set by buildCalendar before any of them runs.
     */
    private Date selectedDate;
    private View currentStatus, eventNameItem;
    private TextView txtEventName;
    private String eventName;
    private TypedValue typedValue, typeValue;
    private Resources.Theme theme;
    private int colorAccent, textColor;
    private String startDateStr, endDateStr;
    private int selectedItemPosition = 0;
    private ColorDrawable colorDrawable, background;
    private Drawable iconLeft, iconRight;
    private NotificationHelper notificationHelper;
    private int calendarHeight;
    private TextView txtNotificationCounter;
    private ImageButton btnNotification;
    private ArrayList<BannerModel> eventBanners;
    /**
     * Set by the process observer when the whole app goes to the background and read once by
     * onResume to decide whether to reload.
     */
    private boolean inBackground = false;
    private GetSchedulesSearchModel searchModel;

    public ScheduleFragment() {
    }

    /**
     * The context kept here is only used until onAttach replaces it with the context the fragment
     * is attached to.
     */
    public ScheduleFragment(Context context) {
        this.context = context;
    }

    /**
     * The counter and button are only handed on to NotificationHelper in getNotifications; with
     * the other constructors they stay null.
     */
    public ScheduleFragment(Context context, TextView txtNotificationCounter, ImageButton btnNotification) {
        this.context = context;
        this.txtNotificationCounter = txtNotificationCounter;
        this.btnNotification = btnNotification;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every later use of context (preferences, theme, adapter, drawables, loading dialog)
        // reads this field, and onDetach sets it to null again.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        horizontalCalendarView = view.findViewById(R.id.horizontalCalendarView);
        recycleViewSchedules = view.findViewById(R.id.recycleViewSchedules);
        // The swipe callback is a field initializer, so it already exists when the helper is
        // attached to the list here.
        new ItemTouchHelper(helper).attachToRecyclerView(recycleViewSchedules);
        preferenceManager = new PreferenceManager(context.getApplicationContext());
        apiInterface = Api.getAPI();
        imgListEmpty = view.findViewById(R.id.imgListEmpty);
        // Needs an arguments bundle carrying eventId, EventName, StartDate, EndDate and banners;
        // StartDate and EndDate are parsed by buildCalendar to form the calendar range.
        eventId = getArguments().getInt("eventId");
        eventName = getArguments().getString("EventName");
        startDateStr = getArguments().getString("StartDate");
        endDateStr = getArguments().getString("EndDate");
        eventBanners = getArguments().getParcelableArrayList("banners");
        currentStatus = view.findViewById(R.id.currentStatus);
        eventNameItem = view.findViewById(R.id.eventItem);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtEventName = eventNameItem.findViewById(R.id.txtEventName);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.mainProgressBar);

        txtEventName.setText(eventName);
        txtEventName.setMovementMethod(new ScrollingMovementMethod());
        txtCurrentPage.setText(R.string.Sessions);
        schedules = new ArrayList<>();
        nestedScrollView = view.findViewById(R.id.nestedScrollView);

        // Must run after imgListEmpty is found above, because setImage sets that view's drawable.
        setImage();

        // Two separate TypedValue objects hold the resolved accent and middle text colors; data
        // holds the resolved color value used for the calendar text, selector and selected date
        // background.
        typedValue = new TypedValue();
        typeValue = new TypedValue();
        theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        colorAccent = typedValue.data;
        theme.resolveAttribute(R.attr.colorMiddleText, typeValue, true);
        textColor = typeValue.data;

        // Built here so that buildCalendar, which runs later in onViewCreated, can use it as the
        // selected date background.
        colorDrawable = new ColorDrawable(colorAccent);

        // ProcessLifecycleOwner reports ON_PAUSE only when the app as a whole leaves the
        // foreground. Paging is reset to page 1 with an empty list, which the adapter is rebuilt
        // on, so that onResume can reload from the start.
        ProcessLifecycleHelper.observeProcess(getViewLifecycleOwner(),
                        new LifecycleEventObserver() {
                            @Override
                            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                                if (event == Lifecycle.Event.ON_PAUSE) {
                                    inBackground = true;
                                    increment = 1;
                                    schedules = new ArrayList<>();
                                    // The adapter is rebuilt around the new empty list, and the
                                    // count label is set again from totalSchedulesCount, which
                                    // keeps its previous value.
                                    setAdapter();
                                    isLoading = true;
                                }
                            }
                        });
        // The notification count is fetched once each time the view is created.
        getNotifications();

        return view;
    }

    private void setLoading() {
        // For example, with a total of 23 the list holds 10, 20 and then 23 items after three
        // pages, and only at 23 does isLoading become false, which stops further loadMore calls.
        if (totalSchedulesCount == schedules.size()) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }

    /**
     * get the number of notifications
     */
    public void getNotifications() {
        // The helper that asks for the count is built with the counter view and button given to
        // the constructor, and getNotifications on it starts the request.
        notificationHelper = new NotificationHelper(getContext());
        notificationHelper = new NotificationHelper(getContext(), txtNotificationCounter, btnNotification);
        notificationHelper.getNotifications();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // buildCalendar already picks a date and loads its first page, and the listener below is
        // only attached afterwards.
        buildCalendar();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // A new date starts again at page 1; getSchedules then replaces the list, so no
                // sessions from the previous day are kept.
                increment = 1;
                selectedDate = date.getTime();
                createSearchModel(date.getTime());
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
                super.onCalendarScroll(calendarView, dx, dy);
            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();

        nestedScrollView.setOnScrollChangeListener
                (new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // True once the bottom of the scroll view's content is at or above the
                        // bottom of the visible area, that is, when the user has scrolled to the
                        // end.
                        if (v.getChildAt(0).getBottom() <= (nestedScrollView.getHeight() + scrollY)) {
                            if (isLoading) {
                                // isLoading is cleared before the request so that further scroll
                                // events at the bottom cannot start a second request for the same
                                // page; loadMore's callbacks set it again through setLoading.
                                isLoading = false;
                                loadMore();
                            }
                        }
                    }
                });

    }

    /**
     * Empty implementation of the ScheduleActivity.ISendAttendeeName method; calling it has no
     * effect here.
     */
    @Override
    public void scrollToTop() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload only happens when the process observer saw the app leave the foreground, not
        // when the fragment is merely paused and resumed.
        if (inBackground) {
            increment = 1;
            createSearchModel(selectedDate);
            // The scroll to top is posted with a 1 ms delay so that it runs on a later pass of the
            // UI thread, after the current layout work.
            nestedScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_UP);
                }
            }, 1L);
        }
        inBackground = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The calendar is refreshed each time the fragment pauses.
        horizontalCalendar.refresh();
    }

    /**
     * A new adapter is built around the current schedules reference, so when getSchedules assigns
     * a new list the adapter must be rebuilt; loadMore appends to the same list, so for it
     * notifyDataSetChanged on the existing adapter is enough.
     */
    private void setAdapter() {
        schedulesAdapter = new SchedulesAdapter(context, schedules, eventId);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycleViewSchedules.setLayoutManager(layoutManager);
        recycleViewSchedules.setItemAnimator(new DefaultItemAnimator());
        recycleViewSchedules.setAdapter(schedulesAdapter);
        setNumberOfSessions();
        schedulesAdapter.notifyDataSetChanged();
        recycleViewSchedules.scrollToPosition(selectedItemPosition);
    }

    private void setNumberOfSessions() {
        // preferenceManager.isLastDigit2or3or4 on the total decides which of the two word forms,
        // sessions or session, follows the number in the label.
        if (preferenceManager.isLastDigit2or3or4(totalSchedulesCount)) {
            txtRight.setText(totalSchedulesCount + " " + getResources().getString(R.string.sessions));
        } else {
            txtRight.setText(totalSchedulesCount + " " + getResources().getString(R.string.session));
        }
    }

    /**
     * This method builds the calendar so that the user can go through it and select a date. It selects today if it is
     * within the event range, otherwise the event start date, and loads the schedules for that date.
     */
    private void buildCalendar() {
        // The listener of an earlier calendar instance is removed first so that building a new
        // calendar does not call back into the old one.
        if (horizontalCalendar != null) {
            horizontalCalendar.setCalendarListener(null);
        }
        Calendar startCalendar = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays the current time; the month
        // is reduced by 1 because Calendar months count from 0, so a month of 3 becomes index 2,
        // March.
        startCalendar.set(DateTime.getYear(startDateStr), DateTime.getMonth(startDateStr) - 1, DateTime.getDay(startDateStr));

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(DateTime.getYear(endDateStr), DateTime.getMonth(endDateStr) - 1, DateTime.getDay(endDateStr));

        // The builder needs the host activity, so the calendar is only created while the fragment
        // is added.
        if (isAdded()) {
            // Five dates are visible at a time, and today is given as the default selection within
            // the start and end range.
            horizontalCalendar = new HorizontalCalendar.Builder(getActivity(), R.id.horizontalCalendarView)
                    .range(startCalendar, endCalendar)
                    .datesNumberOnScreen(5)
                    .configure()
                    .textColor(textColor, textColor)
                    .selectorColor(colorAccent)
                    .selectedDateBackground(colorDrawable)
                    .end()
                    .defaultSelectedDate(Calendar.getInstance())
                    .build();
        }

        // Today is chosen when it lies in the event range, otherwise the first day of the event,
        // so the chosen date is always inside the calendar range.
        if (DateTime.isInRange(Calendar.getInstance().getTime(), startCalendar.getTime(), endCalendar.getTime())) {
            selectedDate = Calendar.getInstance().getTime();
        } else {
            selectedDate = startCalendar.getTime();
        }


        if (isAdded()) {
            horizontalCalendar.setRange(startCalendar, endCalendar);
        }

        if (DateTime.isInRange(Calendar.getInstance().getTime(), startCalendar.getTime(), endCalendar.getTime())) {
            selectedDate = Calendar.getInstance().getTime();
        } else {
            selectedDate = startCalendar.getTime();
        }

        // Loads the first page for the chosen date; increment is 1 at this point when the fragment
        // is first shown.
        createSearchModel(selectedDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the drawing cache of the calendar view when the fragment's view is destroyed.
        horizontalCalendar.getCalendarView().destroyDrawingCache();
    }

    /**
     * This method creates a search model that a user will search by and calls method for getting schedules.
     *
     * @param selectedDate
     */
    private void createSearchModel(Date selectedDate) {
        // The model is kept in a field; loadMore builds a new one with the same day and the
        // current page number.
        searchModel = new GetSchedulesSearchModel();
        searchModel.setPageNum(increment);
        searchModel.setPageSize(10);
        // The day is sent as the string DateTime.longToString makes from the date's milliseconds.
        searchModel.setDay(DateTime.longToString(selectedDate.getTime()));
        getSchedules();
    }

    /**
     * This method sets a user's non-interested status for a particular session.
     *
     * @param sessionId
     * @param holder
     * @param position
     */
    private void setUserNonInterested(int sessionId, RecyclerView.ViewHolder holder, int position) {

        // A loading dialog is shown for the duration of the call; each branch of both callbacks
        // hides it again.
        LoadingHelper.showLoadingDialog(context);
        apiInterface.userNotInterestedForSchedule(preferenceManager.getToken(), sessionId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // On success the whole list is reloaded from page 1 rather than updating the
                    // one card, so the server's new interest state and order are shown.
                    schedules.clear();
                    increment = 1;
                    createSearchModel(selectedDate);
                    // The scroll to top is posted with a 10 ms delay so that it runs after the
                    // reload has been started and the current UI work is done.
                    nestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.fullScroll(View.FOCUS_UP);
                        }
                    }, 10L);
                } else {
                    // The swiped card is put back. A 602 or 401 response also refreshes the
                    // token. The request is not repeated.
                    schedulesAdapter.notifyItemChanged(position);
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
                LoadingHelper.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // On a network failure the swiped card is redrawn in place, putting it back under
                // the finger position it left.
                schedulesAdapter.notifyItemChanged(position);
                LoadingHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * This method sets a user's interested status for a particular session.
     *
     * @param sessionId
     * @param holder
     * @param position
     */
    private void setUserIsInterested(int sessionId, RecyclerView.ViewHolder holder, int position) {

        // Same flow as setUserNonInterested, but for marking interest: a loading dialog, a reload
        // of page 1 on success, and the card put back on failure.
        LoadingHelper.showLoadingDialog(context);
        apiInterface.userIsInterestedForSchedule(preferenceManager.getToken(), sessionId).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    schedules.clear();
                    increment = 1;
                    createSearchModel(selectedDate);
                    nestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.fullScroll(View.FOCUS_UP);
                        }
                    }, 10L);
                } else {
                    // The swiped card is put back, and a 602 or 401 response refreshes the token
                    // without repeating the request.
                    schedulesAdapter.notifyItemChanged(position);
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
                LoadingHelper.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                schedulesAdapter.notifyItemChanged(position);
                LoadingHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * This method calls API for getting schedules.
     */
    private void getSchedules() {
        apiInterface.getSchedules(preferenceManager.getToken(), eventId, searchModel).enqueue(new Callback<ScheduleResponseModel>() {
            @Override
            public void onResponse(Call<ScheduleResponseModel> call, Response<ScheduleResponseModel> response) {
                if (response.isSuccessful()) {
                    // The response can arrive after the fragment was removed; getResources and the
                    // views need it to be added, so the list is only applied then.
                    if (isAdded()) {
                        // The page returned here replaces the whole list, because this path always
                        // loads page 1 for a new day or after a swipe.
                        schedules = response.body().getSchedules();
                        totalSchedulesCount = response.body().getTotalCount();
                        // setAdapter below sets this label again through setNumberOfSessions, so
                        // the final text comes from that method.
                        txtRight.setText(totalSchedulesCount+" "+ getResources().getString(R.string.sessions));

                        setAdapter();
                        schedulesAdapter.notifyDataSetChanged();
                    }

                    // Moving to the next page number happens whether or not the fragment is still
                    // added.
                    increment++;
                    setLoading();
                    showImageIfListEmpty();
                } else {
                    // A 602 or 401 response refreshes the token; the list request itself is not
                    // sent again.
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
                // The main progress bar is hidden after any response or failure.
                mainProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ScheduleResponseModel> call, Throwable t) {
                mainProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This method calls API for getting schedules with search model as a parameter where is a page number and number of items.
     */
    private void loadMore() {
        // Uses the current increment, so after page 1 has loaded this asks for page 2 of the same
        // day.
        searchModel = new GetSchedulesSearchModel();
        searchModel.setPageNum(increment);
        searchModel.setPageSize(10);
        searchModel.setDay(DateTime.longToString(selectedDate.getTime()));
        // The small progress bar is shown while a further page is being loaded and hidden in both
        // callbacks.
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.getSchedules(preferenceManager.getToken(), eventId, searchModel).enqueue(new Callback<ScheduleResponseModel>() {
            @Override
            public void onResponse(Call<ScheduleResponseModel> call, Response<ScheduleResponseModel> response) {
                if (response.isSuccessful()) {
                    if (isAdded()) {
                        ArrayList<ScheduleModel> listOfSchedules = response.body().getSchedules();

                        // A null page adds nothing, but the page number still moves on.
                        if (listOfSchedules != null) {
                            // Appends to the list the current adapter already holds, which is why
                            // a notify is enough here and no new adapter is built.
                            schedules.addAll(listOfSchedules);
                            schedulesAdapter.notifyDataSetChanged();
                        }
                        increment++;
                    }
                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
                // Recomputes isLoading from the counts, so paging stops once the list size reaches
                // the server's total.
                setLoading();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ScheduleResponseModel> call, Throwable t) {
                // As for an error response, the next scroll to the bottom asks for the same page
                // again.
                setLoading();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The method shows an image when there are no schedules for the selected date.
     */
    private void showImageIfListEmpty() {
        // Uses the server's total rather than the list size, so the image shows only when the day
        // has no sessions at all.
        if (totalSchedulesCount == 0) {
            imgListEmpty.setVisibility(View.VISIBLE);
        } else {
            imgListEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * This method draws the background color behind the swiped item: gray for left to right, green for right to left.
     *
     * @param itemView
     * @param c
     * @param colorId
     */
    public void setBackground(View itemView, Canvas c, int colorId) {
        // The background fills the whole card rectangle, and is drawn before the card itself is
        // drawn shifted by the swipe.
        background = new ColorDrawable(context.getResources().getColor(colorId));
        background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);
    }

    /**
     * The method adds an icon on the left side of the session card for user not interested.
     *
     * @param itemView
     * @param c
     */
    public void drawLeftIcon(View itemView, Canvas c) {
        iconLeft = ContextCompat.getDrawable(context, R.drawable.fontawsome__times_circle_);

        // The icon is centered vertically: with a card 120 px high and an icon 48 px high, it
        // starts (120 - 48) / 2 = 36 px below the card top.
        int top = itemView.getTop() + (itemView.getHeight() - iconLeft.getIntrinsicHeight()) / 2;
        int bottom = top + iconLeft.getIntrinsicHeight();
        // The left inset equals that same vertical gap, 36 px in the example, and the width is
        // taken equal to the icon's intrinsic height.
        int left = itemView.getLeft() + ((itemView.getHeight() - iconLeft.getIntrinsicHeight()) / 2);
        int right = left + iconLeft.getIntrinsicHeight();

        iconLeft.setBounds(left, top, right, bottom);

        iconLeft.draw(c);
    }

    /**
     * The method adds an icon on the right side of the session card for user interested.
     *
     * @param itemView
     * @param c
     */
    public void drawRightIcon(View itemView, Canvas c) {
        iconRight = ContextCompat.getDrawable(context, R.drawable.fontawsome__check_circle_);

        // Mirrors the left icon: the right edge sits the vertical gap in from the card's right
        // edge, and the left edge is the intrinsic width further in.
        int right = itemView.getRight() - ((itemView.getHeight() - iconRight.getIntrinsicHeight()) / 2);
        int left = (right - iconRight.getIntrinsicWidth());
        int top = itemView.getTop() + (itemView.getHeight() - iconRight.getIntrinsicHeight()) / 2;
        int bottom = top + iconRight.getIntrinsicHeight();

        iconRight.setBounds(left, top, right, bottom);
        iconRight.draw(c);
    }

    /**
     * The method sets the empty list image depending on the selected language.
     *
     */
    private void setImage() {
        // The default case covers language id 1 and any id not listed, and ids 4 and 6 use the
        // same drawable.
        switch (Constants.LANGUAGE_ID) {
            default:
                imgListEmpty.setImageResource(R.drawable.sessionsen);
                break;
            case 2:
                imgListEmpty.setImageResource(R.drawable.sessionssrb);
                break;
            case 3:
                imgListEmpty.setImageResource(R.drawable.sessionsalb);
                break;
            case 4:
                imgListEmpty.setImageResource(R.drawable.sessionsbhmn);
                break;
            case 5:
                imgListEmpty.setImageResource(R.drawable.sessionsmkd);
                break;
            case 6:
                imgListEmpty.setImageResource(R.drawable.sessionsbhmn);
                break;
        }
    }

    /**
     * Swipe callback for the session list: swiping right marks a session as not interesting, swiping left as interesting.
     */
    ItemTouchHelper.SimpleCallback helper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Dragging is not enabled, so cards are never reordered.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // A session the user is interested in can only be swiped right, toward not interested;
            // any other session can only be swiped left, toward interested.
            if (schedules.get(holder.getAdapterPosition()).getIsUserInterested()) {
                return makeMovementFlags(0, ItemTouchHelper.RIGHT);
            } else {
                return makeMovementFlags(0, ItemTouchHelper.LEFT);
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            // The session id and position are read from the holder's adapter position when the
            // swipe ends and are passed on to the matching API call.
            if (direction == ItemTouchHelper.RIGHT) {
                setUserNonInterested(schedulesAdapter.getSessionId(holder.getAdapterPosition()), holder, holder.getAdapterPosition());

            } else {
                setUserIsInterested(schedulesAdapter.getSessionId(holder.getAdapterPosition()), holder, holder.getAdapterPosition());
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;

            Rect textViewRect = new Rect();
            itemView.getGlobalVisibleRect(textViewRect);

            // A positive dX means a swipe to the right: gray background with the cross icon at the
            // left; a negative dX means a swipe to the left: green background with the check icon
            // at the right.
            if (dX > 0) {
                setBackground(itemView, c, R.color.gray3);
                drawLeftIcon(itemView, c);
            } else if (dX < 0){
                setBackground(itemView, c, R.color.green);
                drawRightIcon(itemView, c);
            } else {
                // With no horizontal offset, nothing is drawn behind the card.
                background = new ColorDrawable(context.getResources().getColor(R.color.white));
            }
            // The base class then draws the card moved by dX over the background and icon drawn
            // above.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    /**
     * Empty implementation of the ScheduleActivity.ISendAttendeeName callback; the attendee name,
     * scan flag and view passed to it are not used.
     */
    @Override
    public void sendName(String attendeeSearchName, Integer isScanned, View topSheetAttendees) {
    }
}

/*
 * Shows a paged list of the accepted attendees of one event, fetched ten at a time from the API,
 * and loads further pages as the user scrolls to the bottom. onCreateView reads eventId from the
 * arguments, binds the views and asks for page 1. The scroll listener set in onStart asks for the
 * next page while isLoading allows it. Each response appends to attendees, updates the count
 * label, builds the adapter on page 1 or refreshes it later, advances increment, and recomputes
 * isLoading from totalCount. sendName restarts paging with a name and scanned filter, and an
 * ON_PAUSE from the observed lifecycle clears the list so onResume reloads from page 1.
 */
package com.page.eventmanagement.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Adapters.AttendeesAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Attendees.AttendeeModel;
import com.page.eventmanagement.Models.Attendees.AttendeeRequestModel;
import com.page.eventmanagement.Models.Attendees.AttendeeResponseModel;
import com.page.eventmanagement.R;
import com.page.eventmanagement.TopSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeFragment extends Fragment implements ScheduleActivity.ISendAttendeeName, BottomSheetSendMessageToAttendeeFragment.NewMessageNotify {
    private PreferenceManager preferenceManager;
    private IApi apiInterface;
    private List<AttendeeModel> attendees;
    private RecyclerView recyclerViewAttendees;
    private AttendeesAdapter adapter;
    private ProgressBar progressBar, mainProgress;
    /**
     * increment is the 1-based number of the next page to request; totalCount is the server's
     * total for the current filter.
     */
    private int eventId, increment = 1, totalCount;
    private NestedScrollView nestedScrollView;
    /**
     * True means another page may be requested; the scroll listener clears it before each request
     * so repeated scroll events send only one.
     */
    private boolean isLoading = true;
    private TextView txtRight, txtCurrentPage, txtNotificationCounter;
    private AttendeeRequestModel requestModel;
    private View currentStatus;
    /**
     * Filter values sent with every request; null means no filter on that field.
     */
    private String name = null;
    private View receiverTopSheetView = null;
    private Integer isAttendeeScanned = null;
    /**
     * Set on ON_PAUSE and consumed by onResume, which reloads only after such a pause.
     */
    private boolean inBackground = false;
    private NotificationHelper notificationHelper;
    private ImageView imgListEmpty;
    private RelativeLayout lyt;
    private ImageButton btnNotification;
    private Context context;

    public AttendeeFragment() {
    }

    public AttendeeFragment(Context context) {
        this.context = context;
    }

    /**
     * The counter view and button are handed to NotificationHelper after each successful load; the
     * other constructors leave them null.
     */
    public AttendeeFragment(Context context, TextView txtNotificationCounter, ImageButton btnNotification) {
        this.context = context;
        this.txtNotificationCounter = txtNotificationCounter;
        this.btnNotification = btnNotification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the count label and PreferenceManager; onAttach runs before
        // onCreateView, so it is set by the time the views are built.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The end is reached when the content's bottom fits inside the viewport. Example:
                // child bottom 2000, viewport height 800, scrollY 1200 gives 2000 <= 2000, so the
                // next page is requested.
                if (v.getChildAt(0).getBottom() <= nestedScrollView.getHeight() + scrollY) {
                    if (isLoading) {
                        isLoading = false;
                        progressBar.setVisibility(View.VISIBLE);
                        getAttendees();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendee, container, false);
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        attendees = new ArrayList<>();
        // Reset here because the same instance can build its view again after the old one is
        // destroyed.
        increment = 1;
        imgListEmpty = view.findViewById(R.id.imgListEmpty);
        setImage();
        recyclerViewAttendees = view.findViewById(R.id.recyclerViewAttendees);
        // The fragment must be given arguments that hold eventId.
        eventId = getArguments().getInt("eventId");
        currentStatus = view.findViewById(R.id.currentStatus);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgress = view.findViewById(R.id.mainProgress);
        lyt = view.findViewById(R.id.lyt);
        txtCurrentPage.setText(R.string.Attendees);
        // First page; mainProgress is hidden when the response or the failure arrives.
        getAttendees();
        ProcessLifecycleHelper.observeProcess(getViewLifecycleOwner(), new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Clears the list and paging so the reload in onResume starts again from page 1
                // instead of appending to stale data.
                if (event == Lifecycle.Event.ON_PAUSE) {
                    inBackground = true;
                    attendees = new ArrayList<>();
                    increment = 1;
                    isLoading = true;
                }
            }
        });

        return view;
    }

    public void getNotifications() {
        notificationHelper = new NotificationHelper(getContext());
        notificationHelper = new NotificationHelper(getContext(), txtNotificationCounter, btnNotification);
        notificationHelper.getNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inBackground) {
            getAttendees();
        }
        inBackground = false;
    }

    private void setAdapter() {
        // Skipped when detached, since context would then be null.
        if (isAdded()) {
        adapter = new AttendeesAdapter(context, attendees);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewAttendees.setLayoutManager(manager);
        recyclerViewAttendees.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAttendees.setAdapter(adapter);
        }
    }

    /**
     * Builds the request from the current state, so page number and filters are read at call time.
     * isAttendeeScanned null sends no presence filter, 1 asks for present attendees, and any other
     * value (for example 0) asks for absent ones.
     */
    private void createSearchModel() {
        requestModel = new AttendeeRequestModel();
        requestModel.setPageNum(increment);
        requestModel.setPageSize(10);
        requestModel.setFkEventId(eventId);
        requestModel.setAccepted(true);
        requestModel.setName(name);
        if (isAttendeeScanned == null) {
            requestModel.setPresent(null);
        } else if (isAttendeeScanned == 1) {
            requestModel.setPresent(true);
        } else {
            requestModel.setPresent(false);
        }
    }

    private void setLoading() {
        // Example with totalCount 25: after pages of 10, 10 and 5 the list holds 25, so loading
        // stops. An empty result with totalCount 0 also stops it.
        if (totalCount == attendees.size()) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }

    private void getAttendees() {
        createSearchModel();
        // The token from preferences goes with every call.
        Call<AttendeeResponseModel> call = apiInterface.getEventAttendees(
                preferenceManager.getToken(),
                requestModel);
        call.enqueue(new Callback<AttendeeResponseModel>() {
            @Override
            public void onResponse(Call<AttendeeResponseModel> call, Response<AttendeeResponseModel> response) {
                if (response.isSuccessful()) {
                    // A null attendee list leaves the list, count and page number unchanged.
                    List<AttendeeModel> responseAttendees = response.body().getAttendees();
                    if (responseAttendees != null) {
                        attendees.addAll(responseAttendees);
                        totalCount = response.body().getTotalCount();
                        showNumberOfAttendees(totalCount);
                        // Page 1 of a query gets a new adapter over the attendees list; later
                        // pages only pass the grown list to the existing adapter.
                        if (increment == 1) {
                            setAdapter();
                        } else {
                            adapter.setList(attendees);
                        }
                        // Advanced only after a page actually arrives, so a failed or rejected
                        // call asks for the same page next time.
                        increment++;
                    }
                    // Notifications are refreshed after every successful load while the fragment
                    // is attached.
                    if (isAdded())
                        getNotifications();
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
                // Runs for every response, so after a rejected call scrolling can retry if fewer
                // items than totalCount are held.
                setLoading();
                showImageIfListEmpty();
                progressBar.setVisibility(View.GONE);
                mainProgress.setVisibility(View.GONE);
                // After each response, collapses the top sheet that sent the filter.
                if (receiverTopSheetView != null) {
                    TopSheetBehavior.from(receiverTopSheetView).setState(TopSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onFailure(Call<AttendeeResponseModel> call, Throwable t) {
                // The same page is asked for again by the next scroll.
                progressBar.setVisibility(View.GONE);
                mainProgress.setVisibility(View.GONE);
                isLoading = true;
            }
        });
    }

    private void showImageIfListEmpty() {
        if (attendees.size() == 0) {
            imgListEmpty.setVisibility(View.VISIBLE);
        } else {
            imgListEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the singular string only for exactly one, as in "1 attendee", otherwise the plural
     * one, as in "0 attendees" or "12 attendees".
     */
    private void showNumberOfAttendees(int count) {
        if (isAdded()) {
        if (count == 1) {
            txtRight.setText(count + " " + context.getResources().getString(R.string.attendee));
        } else {
            txtRight.setText(count + " " + context.getResources().getString(R.string.attendees));
        }
        }
    }

    @Override
    public void sendName(String name, Integer isAttendeeScanned, View receiverTopSheetView) {
        increment = 1;
        attendees.clear();
        this.name = name;
        this.receiverTopSheetView = receiverTopSheetView;
        this.isAttendeeScanned = isAttendeeScanned;
        getAttendees();
    }

    @Override
    public void scrollToTop() {
        // Posting defers the scroll until the UI thread has handled the work already queued, such
        // as layout of newly added rows.
        nestedScrollView.postDelayed(() -> nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP), 1L);
    }

    private void setImage() {
        // Ids 4 and 6 share one image, and any id outside 2 to 6 falls back to the default image.
        switch (Constants.LANGUAGE_ID) {
            case 6:
                imgListEmpty.setImageResource(R.drawable.attendeesbhmn);
                break;
            case 5:
                imgListEmpty.setImageResource(R.drawable.attendeesmkd);
                break;
            case 4:
                imgListEmpty.setImageResource(R.drawable.attendeesbhmn);
                break;
            case 3:
                imgListEmpty.setImageResource(R.drawable.attendeesalb);
                break;
            case 2:
                imgListEmpty.setImageResource(R.drawable.attendeessrb);
                break;
            default:
                imgListEmpty.setImageResource(R.drawable.attendeesen);
        }
    }

    @Override
    public void showSnackBar(String message) {
        // Shows the fixed no-registered-user string in the snackbar over lyt.
        preferenceManager.showSnackBar(lyt, getString(R.string.there_are_no_users_registered_with_this_email));
    }
}

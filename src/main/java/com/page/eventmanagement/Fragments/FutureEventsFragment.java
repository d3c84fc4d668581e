/*
 * Shows the user's not-yet-started events as a list that grows ten at a time as the scroll view
 * reaches its bottom. onCreateView wires the views, picks the empty-list picture and fetches page
 * one through getEvents. The scroll listener installed in onStart then calls loadMoreEvents for
 * each further page. Both requests are built by createSearchEventModel from the shared page
 * counter and the filter fields, and both end in setLoading, which stops paging once the list
 * holds totalCount items. The host activity can reset the filters through sendFilterData, which
 * refetches from page one, and can call scrollToTop.
 */
package com.page.eventmanagement.Fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Adapters.EventsAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.EventModel;
import com.page.eventmanagement.Models.SearchEventRequestModel;
import com.page.eventmanagement.Models.SearchEventResponseModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FutureEventsFragment extends Fragment implements EventsBaseActivity.ICallback {

    private RecyclerView recycleViewNotStartedEvents;
    private View currentStatus;
    private TextView txtCurrentPage, txtRight;
    private LinearLayoutManager mLayoutManager;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private EventsAdapter adapter;
    /**
     * Rows handed to the adapter. A successful first-page answer replaces this reference with the
     * response's own list, and later pages are appended to it.
     */
    private List<EventModel> scheduledEvents;
    /**
     * Total of matching events reported by the first-page answer. It drives the count label, the
     * empty-list picture and the end-of-paging check.
     */
    private int totalCount;
    private boolean isViewShown = false;
    private SearchEventRequestModel searchEventModel;
    /**
     * True while more pages may be fetched. The scroll listener clears it before each request, and
     * setLoading decides its next value.
     */
    private boolean loading = true;
    /**
     * Page number the next request will ask for, starting at 1.
     */
    private int increment = 1;
    private NestedScrollView nestedScrollView;
    /**
     * Filter values sent with every request. All stay null until sendFilterData supplies them.
     */
    private String eventName = null;
    private String from = null;
    private String to = null;
    private Integer topicId = null;
    private ProgressBar progressBar, mainProgressBar;
    /**
     * Layout-manager state captured in onCreateView and restored onto each new layout manager in
     * setAdapter.
     */
    private Parcelable recyclerViewState;
    private ImageView imgEmptyList;

    public FutureEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_future_events, container, false);

        recycleViewNotStartedEvents = view.findViewById(R.id.recycleViewNotStartedEvents);
        mLayoutManager = new LinearLayoutManager(getContext());
        recycleViewNotStartedEvents.setLayoutManager(mLayoutManager);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        progressBar = view.findViewById(R.id.loadingProgressBar);
        mainProgressBar = view.findViewById(R.id.mainProgressbar);

        apiInterface = Api.getAPI();
        scheduledEvents = new ArrayList<>();
        preferenceManager = new PreferenceManager(getContext());
        imgEmptyList = view.findViewById(R.id.img);

        // The header views and the picture are set up here, before the first page request goes
        // out. Its answer later fills the count label and shows or hides the picture.
        initCurrentState(view);
        setImageSrcForScheduledEvents();
        getEvents();
        // Saved right after the request is queued, while the list is still empty. setAdapter
        // applies this state once rows arrive.
        recyclerViewState = recycleViewNotStartedEvents.getLayoutManager().onSaveInstanceState();


        return view;
    }

    private void initCurrentState(View view) {
        currentStatus = view.findViewById(R.id.currentStatus);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(R.string.scheduled_events_small);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is installed on every start and replaces any earlier one on the same scroll
        // view.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the content's bottom edge is no lower than the
                // visible height plus the scroll offset. With content ending at 2000, height 800
                // and scrollY 1200, 2000 <= 2000 triggers a load.
                if (v.getChildAt(0).getBottom() <= (nestedScrollView.getHeight() + scrollY)) {
                    //scroll view is at bottom
                    if(loading) {
                        // Cleared before the request so further scroll events at the bottom cannot
                        // queue the same page twice. setLoading re-arms it once the answer or the
                        // failure is in.
                        loading = false;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreEvents();
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current list and a new vertical layout manager, then restores
     * the saved state. The isAdded check skips all of this when the fragment is no longer attached
     * to an activity.
     */
    private void setAdapter() {
        if(isAdded()) {
            adapter = null;
            adapter = new EventsAdapter(getContext(), scheduledEvents, false);

            LinearLayoutManager layoutManager;

            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

            recycleViewNotStartedEvents.setItemAnimator(new DefaultItemAnimator());
            recycleViewNotStartedEvents.setAdapter(adapter);
            recycleViewNotStartedEvents.setLayoutManager(layoutManager);
            recycleViewNotStartedEvents.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    /**
     * Requests the page held in increment with the current filters and appends it. The counter
     * only advances on success, so a rejected or failed page is asked for again on the next bottom
     * scroll if setLoading allows it.
     */
    private void loadMoreEvents(){
        createSearchEventModel(Constants.EVENT_STATUS_NOT_STARTED);
        Call<SearchEventResponseModel> call = apiInterface.searchMyEvents(preferenceManager.getToken(), searchEventModel);

        call.enqueue(new Callback<SearchEventResponseModel>() {
            @Override
            public void onResponse(Call<SearchEventResponseModel> call, Response<SearchEventResponseModel> response) {
                if(response.isSuccessful()) {
                    scheduledEvents.addAll(response.body().getEvents());
                    adapter.notifyDataSetChanged();
                    increment++;
                    setLoading();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // On 602 or 401 the stored token is refreshed; this page is not resent here.
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                    setLoading();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SearchEventResponseModel> call, Throwable t) {
                setLoading();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Restarts paging: page one is requested and the list is emptied. On success the count label,
     * empty-list picture and adapter are rebuilt from the answer.
     */
    private void getEvents() {
        increment = 1;
        createSearchEventModel(Constants.EVENT_STATUS_NOT_STARTED);
        Call<SearchEventResponseModel> call = apiInterface.searchMyEvents(preferenceManager.getToken(), searchEventModel);
        scheduledEvents.clear();

        call.enqueue(new Callback<SearchEventResponseModel>() {
            @Override
            public void onResponse(Call<SearchEventResponseModel> call, Response<SearchEventResponseModel> response) {
                if(response.isSuccessful()) {
                    // totalCount is set before showImageIfListEmpty and setTotalCount, because
                    // both read it.
                    totalCount = response.body().getTotalCount();
                    showImageIfListEmpty();
                    setTotalCount();
                    scheduledEvents = response.body().getEvents();
                    if(isAdded()) {
                        setAdapter();
                    }
                }else if(response.code() == 602 || response.code() == 401){
                    preferenceManager.refreshToken();
                }
                // After any answer, successful or not, the counter moves to 2 and setLoading
                // recomputes the flag.
                increment++;
                setLoading();
                mainProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SearchEventResponseModel> call, Throwable t) {
                // A failed first page only hides the spinner; loading keeps its previous value.
                mainProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the server total rather than the list size, so the picture shows only when the filters
     * match nothing.
     */
    private void showImageIfListEmpty() {
        if(totalCount == 0){
            imgEmptyList.setVisibility(View.VISIBLE);
        }else{
            imgEmptyList.setVisibility(View.GONE);
        }
    }

    private void setTotalCount(){
        if(isAdded()) {
            // Exactly one event takes the singular string; zero and every other count take the
            // plural.
            if (totalCount == 1) {
                txtRight.setText(totalCount + " " + getResources().getString(R.string.event));
            } else {
                txtRight.setText(totalCount + " " + getResources().getString(R.string.events));
            }
        }
    }

    /**
     * Every request carries the page held in increment, a fixed page size of 10, the four filter
     * fields and the status passed in.
     */
    private void createSearchEventModel(Integer eventStatus){
        searchEventModel = new SearchEventRequestModel();
        searchEventModel.setPageNum(increment);
        searchEventModel.setPageSize(10);
        searchEventModel.setName(eventName);
        searchEventModel.setFrom(from);
        searchEventModel.setTo(to);
        searchEventModel.setFkEventPlaceTypeId(topicId);
        searchEventModel.setEventStatus(eventStatus);
    }

    private void setLoading() {
        // Stops paging once every reported event is held. With totalCount 25, pages of 10, 10 and
        // 5 bring the size to 25 and loading becomes false; any other size, larger or smaller,
        // keeps it true.
        if (totalCount == scheduledEvents.size())
            loading = false;
        else{
            loading = true;
        }
    }

    @Override
    public void sendFilterData(String eventName, Integer topicId, String from, String to) {
        this.eventName = eventName;
        this.topicId = topicId;
        increment = 1;
        loading = true;
        this.from = from;
        this.to = to;
        scheduledEvents.clear();
        getEvents();
    }

    private void setImageSrcForScheduledEvents() {
        // Picks the empty-list drawable by Constants.LANGUAGE_ID. Ids 4 and 6 share one drawable,
        // and any id outside 2 to 6 gets the default.
        switch (Constants.LANGUAGE_ID) {
            case 2:
                imgEmptyList.setImageResource(R.drawable.scheduledeventssrb);
                break;
            case 3:
                imgEmptyList.setImageResource(R.drawable.scheduledeventsalb);
                break;
            case 4:
                imgEmptyList.setImageResource(R.drawable.scheduledeventsbhmn);
                break;
            case 5:
                imgEmptyList.setImageResource(R.drawable.scheduledeventsmkd);
                break;
            case 6:
                imgEmptyList.setImageResource(R.drawable.scheduledeventsbhmn);
                break;
            default:
                imgEmptyList.setImageResource(R.drawable.scheduledeventsen);
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // Posting with a 1 ms delay runs the scroll later on the view's message queue rather than
        // inside the caller.
        nestedScrollView.postDelayed(() -> nestedScrollView.fullScroll(View.FOCUS_UP), 1);

    }
}

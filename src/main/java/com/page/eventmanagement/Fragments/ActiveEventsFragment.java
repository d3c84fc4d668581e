/*
 * Shows the user's active events in pages of ten, loaded through searchMyEvents and appended as
 * the user scrolls to the bottom of the NestedScrollView. getEvents loads page one and rebuilds
 * the adapter, while loadMoreEvents appends later pages to the same list. Both share the page
 * counter increment, the loading flag that gates the next request, and the filter fields eventName
 * and topicId read by createSearchEventModel. The hosting activity can apply new filters through
 * sendFilterData, which restarts from page one, and can call scrollToTop. An empty-list image,
 * chosen by Constants.LANGUAGE_ID, appears when the server's total count is zero.
 */
package com.page.eventmanagement.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.EventsBaseActivity;
import com.page.eventmanagement.Adapters.EventsAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.LoadingHelper;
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

public class ActiveEventsFragment extends Fragment implements EventsBaseActivity.ICallback {

    private RecyclerView recycleViewActiveEvents;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private EventsAdapter adapter;
    private ProgressBar progressBar, mainProgressBar;
    private View currentStatus;
    private TextView txtRight, txtCurrentPage;
    private NestedScrollView nestedScrollView;
    private boolean isViewShown = false;
    private List<EventModel> activeEvents;
    private int totalCount;
    /**
     * True when another page may be requested. The scroll listener clears it before each request,
     * and setLoading sets it again from totalCount and the list size.
     */
    private boolean loading = true;
    private LinearLayoutManager mLayoutManager;
    /**
     * The next page number to request, starting at 1. getEvents advances it after any response,
     * loadMoreEvents only after a successful one.
     */
    private int increment = 1;
    private SearchEventRequestModel searchEventModel;
    private String eventName = null;
    private Integer topicId = null;
    private ImageView imgEmptyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_active_events, container, false);

        recycleViewActiveEvents = view.findViewById(R.id.recycleViewActiveEvents);
        progressBar = view.findViewById(R.id.loadingProgressBar);
        mainProgressBar = view.findViewById(R.id.mainProgressBar);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        apiInterface = Api.getAPI();
        preferenceManager = new PreferenceManager(getContext());
        activeEvents = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getContext());
        recycleViewActiveEvents.setLayoutManager(mLayoutManager);
        imgEmptyList = view.findViewById(R.id.img);
        initCurrentState(view);
        setImageSrcForActiveEvents();
        // Runs on every view creation, so a recreated view reloads from page one.
        getEvents();

        return view;
    }

    private void initCurrentState(View view) {
        currentStatus = view.findViewById(R.id.currentStatus);
        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(R.string.active_events_small);
    }


    @Override
    public void onStart() {
        super.onStart();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the bottom of the content is reached
                View view = v.getChildAt(0);
                // diff is how far the content's bottom lies below the visible bottom edge. For
                // example, a content bottom of 3000, a view height of 1200 and a scrollY of 1800
                // give 0, which triggers a load.
                int diff = (view.getBottom() - (nestedScrollView.getHeight() + scrollY));
                if (diff <= 0) {
                    if (loading) {
                        // Clearing loading before the request keeps further scroll events during
                        // the call from starting a second request for the same page.
                        loading = false;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreEvents();
                    }
                }
            }
        });
    }

    private void setAdapter() {

        // The adapter is only rebuilt while the fragment is attached. It wraps activeEvents, the
        // list just returned by the server, so later loadMoreEvents calls append to the list this
        // adapter shows.
        if (isAdded()) {
            adapter = new EventsAdapter(getContext(), activeEvents, true);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycleViewActiveEvents.setItemAnimator(new DefaultItemAnimator());
        recycleViewActiveEvents.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        recycleViewActiveEvents.setLayoutManager(manager);
    }

    /**
     * If every event counted by the server is already loaded, paging stops. Example: totalCount 25
     * with 20 loaded allows another request, while 25 of 25 sets loading to false.
     */
    private void setLoading() {
        if (totalCount == activeEvents.size()) {
            loading = false;
        } else {
            loading = true;
        }
    }

    private void setTotalCount() {

        if (isAdded()) {
            // Exactly one uses the singular R.string.event; zero and every other count use
            // R.string.events.
            if (totalCount == 1) {
                txtRight.setText(totalCount + " " + getResources().getString(R.string.event));
            } else
                txtRight.setText(totalCount + " " + getResources().getString(R.string.events));
        }
    }

    private void loadMoreEvents() {

        createSearchEventModel();
        apiInterface.searchMyEvents(preferenceManager.getToken(), searchEventModel).enqueue(new Callback<SearchEventResponseModel>() {
            @Override
            public void onResponse(Call<SearchEventResponseModel> call, Response<SearchEventResponseModel> response) {
                if (response.isSuccessful()) {

                    // Appends to the list the adapter was built with, and notifyDataSetChanged
                    // redraws every row.
                    activeEvents.addAll(response.body().getEvents());
                    adapter.notifyDataSetChanged();
                    increment++;
                    setLoading();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // On 602 or 401 the token is refreshed but this page is not requested again.
                    // setLoading still runs, so a later scroll retries with the same increment.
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

    private void getEvents() {

        increment = 1;
        createSearchEventModel();
        Call<SearchEventResponseModel> call = apiInterface.searchMyEvents(preferenceManager.getToken(), searchEventModel);
        // Clearing before the call empties the list at once; on success the field is replaced by
        // the response's list rather than filled.
        activeEvents.clear();
        call.enqueue(new Callback<SearchEventResponseModel>() {
            @Override
            public void onResponse(Call<SearchEventResponseModel> call, Response<SearchEventResponseModel> response) {
                if (response.isSuccessful()) {

                    // totalCount is set before showImageIfListEmpty because that method reads only
                    // this field.
                    totalCount = response.body().getTotalCount();
                    showImageIfListEmpty();
                    activeEvents = response.body().getEvents();
                    setAdapter();
                    setTotalCount();

                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
                // Advances even after an unsuccessful response, so after page 1 the next scroll
                // asks for page 2.
                increment++;
                mainProgressBar.setVisibility(View.GONE);
                setLoading();
            }

            @Override
            public void onFailure(Call<SearchEventResponseModel> call, Throwable t) {
                LoadingHelper.hideLoadingDialog();
                mainProgressBar.setVisibility(View.GONE);
            }
        });

    }

    private void createSearchEventModel() {
        searchEventModel = new SearchEventRequestModel();
        searchEventModel.setPageNum(increment);
        // Fixed at ten per page, so a totalCount of 25 means pages 1 to 3 before setLoading stops
        // paging.
        searchEventModel.setPageSize(10);
        searchEventModel.setName(eventName);
        searchEventModel.setFkEventPlaceTypeId(topicId);
        searchEventModel.setEventStatus(Constants.EVENT_STATUS_ACTIVE);
    }

    @Override
    public void sendFilterData(String eventName, Integer topicsId, String location, String dateRange) {

        this.eventName = eventName;
        this.topicId = topicsId;
        increment = 1;
        loading = true;
        // Resetting increment, loading and the list first lets the new filters start from page one
        // with paging enabled.
        activeEvents.clear();
        getEvents();
    }

    private void showImageIfListEmpty() {

        if (totalCount == 0) {
            imgEmptyList.setVisibility(View.VISIBLE);
        } else {
            imgEmptyList.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollToTop() {
        // Posting puts the scroll on the view's message queue, so it runs after the current work
        // rather than inside this call.
        nestedScrollView.postDelayed(() -> {
            nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
        }, 1);
    }

    private void setImageSrcForActiveEvents() {

        // Language ids 2 to 6 pick a localized image, with 4 and 6 sharing one; any other id falls
        // back to the default image.
        switch (Constants.LANGUAGE_ID) {
            case 2:
                imgEmptyList.setImageResource(R.drawable.activesrb);
                break;
            case 3:
                imgEmptyList.setImageResource(R.drawable.activealb);
                break;
            case 4:
                imgEmptyList.setImageResource(R.drawable.activebhmng);
                break;
            case 5:
                imgEmptyList.setImageResource(R.drawable.activemkd);
                break;
            case 6:
                imgEmptyList.setImageResource(R.drawable.activebhmng);
                break;
            default:
                imgEmptyList.setImageResource(R.drawable.activeen);
                break;
        }

    }
}

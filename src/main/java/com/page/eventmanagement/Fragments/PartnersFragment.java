/*
 * Shows the partners of one event as a list that loads ten at a time as the user scrolls.
 * onCreateView reads the event id, sets up the header and requests page one. Page one's response
 * builds the adapter; later pages are appended to the shared partners list. After each response
 * increment advances and setLoading decides whether another page is allowed. The scroll listener
 * set in onStart requests the next page once the bottom is reached and isLoading is true, and the
 * header's notification counter is loaded through NotificationHelper.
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
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Adapters.PartnersAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.EventPartnerModel;
import com.page.eventmanagement.Models.EventPartnerRequestModel;
import com.page.eventmanagement.Models.PartnerResponseModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnersFragment extends Fragment implements ScheduleActivity.ISendAttendeeName {

    private int eventId;
    private EventPartnerRequestModel model;
    private List<EventPartnerModel> partners;
    private TextView txtRight;
    private RecyclerView recyclerView;
    private PartnersAdapter adapter;
    private ImageView imgEmptyList;
    private Context context;
    private PreferenceManager preferenceManager;
    private IApi apiInterface;
    private View currentStatus;
    /**
     * Number of the next page to request, counting from 1. It advances only after a successful
     * response with a body, so a page that failed is requested again.
     */
    private int increment = 1;
    private NestedScrollView nestedScrollView;
    /**
     * Despite its name, true means another page may be fetched. The scroll listener clears it
     * before calling getPartners, so reaching the bottom once starts only one request.
     */
    private boolean isLoading = false;
    /**
     * Total number of partners the server reports for the event; setLoading compares it with the
     * list size to stop paging.
     */
    private Integer totalCount;
    private ProgressBar progressBar, mainProgressBar;
    private NotificationHelper notificationHelper;
    private TextView txtNotificationCounter;
    private ImageButton btnNotification;
    private TextView txtCurrentPage;
    private View slider;

    public PartnersFragment() {
    }

    /**
     * Only the context-taking constructors create the partners list; onAttach repeats the
     * PreferenceManager and API setup so an instance built with the no-argument constructor still
     * has them.
     */
    public PartnersFragment( Context context) {
        this.context  = context;
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        partners = new ArrayList<>();
    }

    public PartnersFragment( Context context,TextView txtNotificationCounter, ImageButton btnNotification) {
        this.context  = context;
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        partners = new ArrayList<>();

        this.txtNotificationCounter = txtNotificationCounter;
        this.btnNotification = btnNotification;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_partners, container, false);

        // The caller must supply arguments containing eventId. increment is reset so a newly
        // created view starts again from page one.
        eventId = getArguments().getInt("eventId");
        increment = 1;

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        recyclerView = view.findViewById(R.id.recyclerView);
        imgEmptyList = view.findViewById(R.id.emptyList);
        currentStatus = view.findViewById(R.id.currentStatus);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.mainProgressBar);

        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(context.getResources().getString(R.string.Partners));
        txtRight = currentStatus.findViewById(R.id.txtRight);

        setImage();

        getPartners();
        getNotifications();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(0);
                // When the first child's bottom edge is at or above the visible bottom (height
                // plus scroll offset), the list is scrolled to its end.
                if (view.getBottom() <= (nestedScrollView.getHeight() + scrollY)) {
                    if(isLoading){
                        isLoading = false;
                        getPartners();
                    }
                }
            }
        });
    }

    public void getNotifications(){
        notificationHelper = new NotificationHelper(getContext());
        notificationHelper = new NotificationHelper(getContext(),txtNotificationCounter,btnNotification);
        notificationHelper.getNotifications();
    }

    private void getPartners() {

        // Later pages show the small progressBar and hide the full-screen one; page one leaves
        // both as they are.
        if(increment != 1){
            progressBar.setVisibility(View.VISIBLE);
            mainProgressBar.setVisibility(View.GONE);
        }

        model = new EventPartnerRequestModel();
        model.setPageNum(increment);
        // Page size is fixed at 10, so with 25 partners pages 1, 2 and 3 return 10, 10 and 5
        // items.
        model.setPageSize(10);
        model.setFkEventId(eventId);
        model.setName(null);

        // The stored token goes with the request, and Retrofit delivers the callback on the main
        // thread, so it can update views directly.
        apiInterface.getPartners(preferenceManager.getToken(),model).enqueue(new Callback<PartnerResponseModel>() {
            @Override
            public void onResponse(Call<PartnerResponseModel> call, Response<PartnerResponseModel> response) {
                if(response.isSuccessful()){
                    PartnerResponseModel partnerResponseModel = response.body();
                    if(partnerResponseModel != null){

                        totalCount = partnerResponseModel.getTotalCount();

                        // Page one sets the count text and the empty image from totalCount, then
                        // replaces the list and builds a new adapter around it. Later pages append
                        // to that same list object, so the adapter sees the new items after
                        // notifyDataSetChanged.
                        if (increment == 1) {
                            showNumberOfPartners();
                            showImageIfListEmpty();
                            partners = partnerResponseModel.getEventPartners();
                            setAdapter();
                        } else {
                            partners.addAll(partnerResponseModel.getEventPartners());
                            adapter.notifyDataSetChanged();
                        }

                        progressBar.setVisibility(View.GONE);
                        mainProgressBar.setVisibility(View.GONE);
                        // setLoading must run after the list has grown and before increment
                        // advances. With totalCount 25 it stays true after 10 and 20 items and
                        // turns false at 25, which ends paging.
                        setLoading();
                        increment++;
                    }
                }else if(response.code() == 602 || response.code() == 401 ){
                    preferenceManager.refreshToken();
                    progressBar.setVisibility(View.GONE);
                    mainProgressBar.setVisibility(View.GONE);
                    isLoading = true;
                }
            }

            @Override
            public void onFailure(Call<PartnerResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                mainProgressBar.setVisibility(View.GONE);
                // A network failure also re-arms paging, so the same page is retried on the next
                // scroll to the bottom.
                isLoading = true;
            }
        });
    }

    private void setImage() {
        // Chooses the empty-list picture for the current language. Ids 4 and 6 share one drawable,
        // and any unlisted id gets the default one.
        switch (Constants.LANGUAGE_ID) {
            case 2 : //srp
                imgEmptyList.setImageResource(R.drawable.srb_partneri);
                break;
            case 3: //alb
                imgEmptyList.setImageResource(R.drawable.alb_partneri);
                break;
            case 4:
                imgEmptyList.setImageResource(R.drawable.bh_mne_partneri);
                break;
            case 5: //mkd
                imgEmptyList.setImageResource(R.drawable.mkd_partneri);
                break;
            case 6:
                imgEmptyList.setImageResource(R.drawable.bh_mne_partneri);
                break;
            default://eng
                imgEmptyList.setImageResource(R.drawable.en_partneri);
        }
    }

    private void setLoading(){
        // totalCount is unboxed for this comparison, so it must already be set; getPartners sets
        // it before calling this method.
        if(totalCount == partners.size()) { isLoading = false; }
        else { isLoading = true; }
    }

    private void showNumberOfPartners(){
        if (isAdded()) {
            // The singular label is used only for exactly one partner. For example, 1 gives "1"
            // plus the partner string, and 12 gives "12" plus the plural string.
            if (totalCount == 1)
                txtRight.setText(totalCount + " " + context.getResources().getString(R.string.partner));
            else
                txtRight.setText(totalCount + " " + context.getResources().getString(R.string.partners));
        }
    }

    private void showImageIfListEmpty() {
        if (totalCount == 0) imgEmptyList.setVisibility(View.VISIBLE);
        else imgEmptyList.setVisibility(View.GONE);
    }

    private void setAdapter() {
        // Skipped when the fragment is no longer added, so a late response does not build a list
        // for a detached fragment.
        if (isAdded()) {
            adapter = new PartnersAdapter(context, partners);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void sendName(String attendeeSearchName, Integer isScanned, View topSheetAttendees) {

    }

    @Override
    public void scrollToTop() {
        // The scroll is posted with a 1 ms delay so it runs from the message queue after pending
        // layout work, not inside the caller.
        nestedScrollView.postDelayed(() -> nestedScrollView.fullScroll(View.FOCUS_UP), 1L);
    }

}

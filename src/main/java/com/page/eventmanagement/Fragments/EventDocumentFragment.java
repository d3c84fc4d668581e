/*
 * Shows one event's documents as a list that the server sends in pages of ten, with a count in the
 * heading and an image when the list is empty. onCreateView resets the paging state and calls
 * getEventDocuments for the first page, which replaces the list, builds the adapter and stores the
 * total. Each time the NestedScrollView reaches its bottom, loadMoreDocuments appends the next
 * page to that same list. Both requests and the scroll listener share increment, loading and
 * totalCount. An ON_PAUSE event resets that state, and the next onResume reloads the first page.
 */
package com.page.eventmanagement.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.page.eventmanagement.Adapters.EventDocumentsAdapter;
import com.page.eventmanagement.Adapters.SliderAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.NotificationHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.BannerModel;
import com.page.eventmanagement.Models.EventDocumentModel;
import com.page.eventmanagement.Models.EventDocumentSearchModel;
import com.page.eventmanagement.Models.EventDocumentsResponseModel;
import com.page.eventmanagement.R;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ScheduleActivity.ISendAttendeeName interface is used here only for scrollToTop, because
 * sendName has an empty body.
 */
public class EventDocumentFragment extends Fragment implements ScheduleActivity.ISendAttendeeName {

    private PreferenceManager preferenceManager;

    private RecyclerView recyclerViewDocuments;
    private EventDocumentSearchModel searchModel;
    private IApi apiInterface;
    private List<EventDocumentModel> documents;
    private EventDocumentsAdapter adapter;
    /**
     * This is read from the "eventId" argument and sent as FkEventId with every page request.
     */
    private int eventId;
    private ImageView imgListEmpty;
    private NestedScrollView nestedScrollView;
    /**
     * Page number for the next request. It starts at 1 and goes up by one after each page that
     * arrives.
     */
    private int increment = 1;
    /**
     * True means the next page may be requested. The scroll listener clears it before calling
     * loadMoreDocuments, and setLoading or onFailure sets it again.
     */
    private boolean loading = true;
    /**
     * The ON_PAUSE observer sets this flag, and onResume reads it and then clears it.
     */
    private boolean inBackground = false;
    private Context context;

    private View currentStatus;
    private TextView txtCurrentPage;
    private TextView txtRight;
    /**
     * This holds the total that the server reports with the first page. setLoading compares the
     * list size against it.
     */
    private int totalCount;
    private ProgressBar progressBar;
    private ProgressBar mainProgressBar;

    private ArrayList<BannerModel> eventBanners;
    private View slider;
    private SliderView sliderView;
    private SliderAdapter sliderAdapter;
    private NotificationHelper notificationHelper;

    private TextView txtNotificationCounter;
    private ImageButton btnNotification;

    /**
     * With this constructor, context is set later in onAttach, and the notification views stay
     * null.
     */
    public EventDocumentFragment() {
    }

    public EventDocumentFragment(Context context) {
        this.context = context;
    }

    /**
     * The counter view and the button belong to the host. They are stored so that getNotifications
     * can update them.
     */
    public EventDocumentFragment(Context context, TextView txtNotificationCounter, ImageButton btnNotification) {
        this.context = context;
        this.txtNotificationCounter = txtNotificationCounter;
        this.btnNotification = btnNotification;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onCreateView uses this context for PreferenceManager, and setAdapter uses it for the
        // adapter. onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Binds the helper to the counter view and button from the three-argument constructor, then
     * fetches notifications. A fragment the system restored has neither, and the helper then only
     * stores whether notifications exist.
     */
    public void getNotifications() {
        // Inicializacija objekta notificationHelper
        notificationHelper = new NotificationHelper(getContext());

        // Assuming txtNotificationCounter and btnNotification are initialized properly
        notificationHelper = new NotificationHelper(getContext(), txtNotificationCounter, btnNotification);
        notificationHelper.getNotifications();
    }

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_document, container, false);

        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        // Fields outlive the fragment's view, so a rebuilt view starts again from page 1 with an
        // empty list and loading enabled.
        documents = new ArrayList<>();
        increment = 1;
        loading = true;

        recyclerViewDocuments = view.findViewById(R.id.recyclerViewDocuments);
        imgListEmpty = view.findViewById(R.id.imgListEmpty);
        currentStatus = view.findViewById(R.id.currentStatus);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.mainProgressBar);

        txtRight = currentStatus.findViewById(R.id.txtRight);
        txtCurrentPage = currentStatus.findViewById(R.id.txtCurrentPage);
        txtCurrentPage.setText(R.string.event_documents);

        // The arguments Bundle must exist, or this throws. If the "eventId" key is missing, getInt
        // returns 0.
        eventId = getArguments().getInt("eventId");
        setImage();

        getEventDocuments();
        getNotifications();

        // On ON_PAUSE the paging state goes back to its starting values, and inBackground tells
        // onResume to request page 1 again.
        ProcessLifecycleHelper.observeProcess(getViewLifecycleOwner(), new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE){
                    inBackground = true;
                    documents = new ArrayList<>();
                    increment = 1;
                    loading = true;
                    totalCount = 0;
                }
            }
        });

        return view;
    }

    /**
     * Chooses the empty-list image by Constants.LANGUAGE_ID. Ids 4 and 6 share one drawable, and
     * any id outside 1 to 6 gets the same drawable as id 1.
     */
    private void setImage() {
        switch (Constants.LANGUAGE_ID) {
            case 1:
                imgListEmpty.setImageResource(R.drawable.documentsen);
                break;

            case 2:
                imgListEmpty.setImageResource(R.drawable.documentssrb);
                break;

            case 3:
                imgListEmpty.setImageResource(R.drawable.documentsalb);
                break;

            case 4:
                imgListEmpty.setImageResource(R.drawable.documentsbhmng);
                break;

            case 5:
                imgListEmpty.setImageResource(R.drawable.documentsmkd);
                break;

            case 6:
                imgListEmpty.setImageResource(R.drawable.documentsbhmng);
                break;

            default:
                imgListEmpty.setImageResource(R.drawable.documentsen);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first onResume after onCreateView skips this call, because onCreateView has already
        // asked for page 1.
        if (inBackground)
            getEventDocuments();

        inBackground = false;
    }

    /**
     * Builds a new adapter each time getEventDocuments succeeds, because that call replaces the
     * list object. loadMoreDocuments later appends to this same list and notifies this adapter.
     */
    private void setAdapter(){

        adapter = new EventDocumentsAdapter(context,documents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerViewDocuments.setLayoutManager(layoutManager);
        recyclerViewDocuments.setAdapter(adapter);
        recyclerViewDocuments.setItemAnimator(new DefaultItemAnimator());

        if(isAdded())
            showImageIfListEmpty();
    }

    /**
     * Describes the page numbered increment, with ten items per page. After the first page
     * arrives, increment is 2, so the next scroll asks for items 11 to 20.
     */
    private void createSearchModel(){
        searchModel = new EventDocumentSearchModel();
        searchModel.setPageNum(increment);
        searchModel.setPageSize(10);
        searchModel.setFkEventId(eventId);
    }

    /**
     * Paging stops once the list holds totalCount items. With a total of 23, the list holds 20
     * items after two pages, so loading stays true; after the third page it holds 23, so loading
     * becomes false.
     */
    private void setLoading(){
        if(totalCount==documents.size())
            loading=false;
        else
            loading=true;
    }

    @Override
    public void onStart() {
        super.onStart();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The end of the content is on screen when the child's bottom is at most the
                // visible height plus scrollY. For example, content 2000 px tall in an 800 px view
                // reaches this point at scrollY 1200.
                if(v.getChildAt(0).getBottom() <= v.getHeight() + scrollY){
                    if(loading){
                        // Clearing the flag first stops the scroll events that keep arriving from
                        // sending more requests before this page returns.
                        loading=false;
                        loadMoreDocuments();
                    }
                }
            }
        });
    }

    private void loadMoreDocuments(){

        progressBar.setVisibility(View.VISIBLE);

        createSearchModel();
        apiInterface.getEventDocuments(preferenceManager.getToken(), searchModel).enqueue(new Callback<EventDocumentsResponseModel>() {
            @Override
            public void onResponse(Call<EventDocumentsResponseModel> call, Response<EventDocumentsResponseModel> response) {
                if(response.isSuccessful()){
                    List<EventDocumentModel> eventDocuments = response.body().getEventDocuments();
                    if(eventDocuments!=null){
                        documents.addAll(eventDocuments);
                        adapter.notifyDataSetChanged();
                    }
                    // The page number advances on every successful reply, even when the reply
                    // carries no list.
                    increment++;
                }
                else {
                    // Codes 602 and 401 both only refresh the token. The page is not retried, and
                    // increment stays the same, so a later request asks for this page again.
                    if (response.code() == 602) {
                        preferenceManager.refreshToken();
                    }
                    else if (response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
                progressBar.setVisibility(View.GONE);
                setLoading();
            }

            @Override
            public void onFailure(Call<EventDocumentsResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Since increment did not change, the next time the list reaches its bottom the
                // same page is requested again.
                loading = true;
            }
        });
    }

    /**
     * Loads the first page. Unlike loadMoreDocuments, it replaces the list instead of appending to
     * it, and it sets totalCount and the heading text. It does not call setLoading, so loading
     * keeps the true value set by the reset.
     */
    private void getEventDocuments(){
        createSearchModel();
        apiInterface.getEventDocuments(preferenceManager.getToken(), searchModel).enqueue(new Callback<EventDocumentsResponseModel>() {
            @Override
            public void onResponse(Call<EventDocumentsResponseModel> call, Response<EventDocumentsResponseModel> response) {
                if(response.isSuccessful()){
                    documents = response.body().getEventDocuments();
                    if(isAdded())
                        setAdapter();
                    // After this, loadMoreDocuments starts at page 2.
                    increment++;
                    totalCount = response.body().getTotalCount();
                    if(isAdded())
                        setNumberOfDocuments();
                }
                else {
                    if (response.code() == 602) {
                        preferenceManager.refreshToken();
                    }
                    else if (response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
                // The main progress bar is hidden after any reply, whether it succeeded or not.
                mainProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<EventDocumentsResponseModel> call, Throwable t) {
                mainProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showImageIfListEmpty(){
        if(documents.size()==0)
            imgListEmpty.setVisibility(View.VISIBLE);
        else
            imgListEmpty.setVisibility(View.GONE);
    }

    private void setNumberOfDocuments(){
        // Chooses a word form by the number. Totals whose last digit is 1 use R.string.document,
        // except 11 and 111; for example, 21 uses it and 11 does not. When isLastDigit2or3or4
        // returns true, R.string.document_ is used. Any other total, such as 5 or 11, uses
        // R.string.documents.
        if(totalCount%10==1 && totalCount!=11 && totalCount!=111)
            txtRight.setText(totalCount + " " + getResources().getString(R.string.document));
        else if(preferenceManager.isLastDigit2or3or4(totalCount))
            txtRight.setText(totalCount + " " + getResources().getString(R.string.document_));
        else
            txtRight.setText(totalCount + " " + getResources().getString(R.string.documents));
    }

    @Override
    public void sendName(String attendeeSearchName, Integer isScanned, View topSheetAttendees) {

    }

    @Override
    public void scrollToTop() {
        // Posting the scroll with a 1 ms delay lets it run after the work already queued on the
        // view, such as a pending layout pass.
        nestedScrollView.postDelayed(() -> nestedScrollView.fullScroll(View.FOCUS_UP), 1);
    }
}

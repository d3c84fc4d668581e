/*
 * Shows the user's deleted conversations as a list that grows ten items per page as the scroll
 * view reaches its bottom, and reports the total to the host activity. Each resume refetches page
 * one through getDeletedMessages, scrolls to the top and installs the scroll listener that calls
 * loadMore for later pages. Both requests build a PageModel through createRequestModel. They share
 * increment, totalCount and the loading flag, which setLoading clears once the list holds
 * totalCount items. A throttled button opens a bottom sheet for sending a message.
 */
package com.page.eventmanagement.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.MessagesAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Messages.ConversationResponseModel;
import com.page.eventmanagement.Models.Messages.MessageModel;
import com.page.eventmanagement.Models.PageModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageDeletedFragment extends Fragment{

    /**
     * Callback the host activity must implement. onAttach enforces it, and getDeletedMessages
     * passes it the total after each successful first page.
     */
    public interface SendData{
        void getTotalCountOfDeletedMessages(int totalCount);
    }

    private ProgressBar progressBar, mainProgressBar;
    private boolean isShowing = false;
    private boolean loading = true;
    /**
     * increment is the last page requested. totalCount is the server total from the first page and
     * keeps its last value when a response has no body.
     */
    private int increment = 1, totalCount;
    private NestedScrollView nestedScrollView;
    private MessagesAdapter adapter;
    private List<MessageModel> deletedConversations;
    private RecyclerView recyclerView;
    private Button btnSendMessage;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private PageModel pageModel, requestModel;
    private SendData sendData;
    private ImageView imgEmptyList;
    /**
     * Set by the one-argument constructor and then overwritten in onAttach with the activity.
     * onAttach runs before onCreateView, which uses this value.
     */
    private Context context;
    private boolean endOfList = false;


    public MessageDeletedFragment(Context context) {
        this.context = context;
    }

    public MessageDeletedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_deleted, container, false);

        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        recyclerView = view.findViewById(R.id.recyclerViewOfDeletedMessages);
        btnSendMessage = view.findViewById(R.id.btnSendMessage);
        nestedScrollView = view.findViewById(R.id.nestedScrollDeletedMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.deletedProgressBar);
        imgEmptyList = view.findViewById(R.id.imgEmpty);
        deletedConversations = new ArrayList<>();
        // The empty-list picture is chosen once per view; whether it shows is decided after each
        // first-page answer.
        setImage();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing = false;
        // Only the first click in each 1000 ms window passes, so rapid taps open one sheet. The
        // subscription is made again on every start.
        RxView.clicks(btnSendMessage)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    BottomSheetSendMessageFragment bottomSheet = new BottomSheetSendMessageFragment(context);
                    if(isAdded()) {
                        bottomSheet.show(getFragmentManager(), "");
                        bottomSheet.setTargetFragment(this, 0);
                    }
                });
    }


    /**
     * Stops paging once the list holds totalCount items. With a total of 23, pages of 10, 10 and 3
     * reach 23 and loading turns false; any other size keeps it true.
     */
    private void setLoading() {
        if (totalCount == deletedConversations.size())
            loading = false;
        else {
            loading = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        // The first-page request uses page 1 directly. increment is reset after it, so the next
        // loadMore asks for page 2.
        getDeletedMessages();
        nestedScrollView.smoothScrollTo(0, 0);
        increment = 1;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The view is at the bottom when the content's bottom edge is within the visible
                // height plus the scroll offset. Clearing loading first keeps repeated scroll
                // events from starting a second request for the same page.
                if (view.getChildAt(0).getBottom() <= (nestedScrollView.getHeight() + scrollY)) {
                    //scroll view is at bottom
                    if (loading) {
                        loading = false;
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Only the page number and a fixed size of 10 are sent. The parameter shadows the field, so
     * createRequestModel(1) does not touch increment.
     */
    private void createRequestModel(int increment)
    {
        pageModel = new PageModel();
        pageModel.setPageNum(increment);
        pageModel.setPageSize(10);
    }


    /**
     * A fresh adapter and layout manager are built over deletedConversations on each call, so the
     * rows follow whichever list that field holds at that moment.
     */
    private void setAdapter(){
        adapter = new MessagesAdapter(context, deletedConversations, Constants.DELETE_TYPE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Stores the activity as context and requires it to implement SendData. Any other host fails
     * here with ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        context = activity;
        try {
            sendData = (SendData) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    /**
     * Called with totalCount, so the picture follows the server total rather than the rows on
     * screen.
     */
    private void showImageIfListEmpty(int size) {
        if (size == 0) {
            imgEmptyList.setVisibility(View.VISIBLE);
        } else {
            imgEmptyList.setVisibility(View.GONE);
        }
    }

    /**
     * increment is raised before the request, so each call asks for the next page. On failure it
     * is lowered again and loading is re-armed, so the same page is retried on the next bottom
     * scroll.
     */
    private void loadMore()
    {
        increment++;
        progressBar.setVisibility(View.VISIBLE);
        createRequestModel(increment);

        apiInterface.getDeletedConversations(preferenceManager.getToken(), pageModel).enqueue(new Callback<ConversationResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ConversationResponseModel> call, @NonNull Response<ConversationResponseModel> response) {
                if(response.isSuccessful()){
                    ConversationResponseModel conversationResponseModel = response.body();
                    // A missing body adds no rows, but the adapter is still rebuilt and loading
                    // recomputed.
                    if(conversationResponseModel != null)
                        deletedConversations.addAll(conversationResponseModel.getMessages());

                    setAdapter();
                    adapter.notifyDataSetChanged();
                    setLoading();
                }else if(response.code() == 602 || response.code() == 401){
                    preferenceManager.refreshToken();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ConversationResponseModel> call, @NonNull Throwable t) {
                // The page did not arrive, so the next scroll to the bottom asks for it again.
                increment--;
                loading = true;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the list with the first page's rows instead of appending, so each resume starts
     * from a single page. The host receives totalCount even when the body was null, in which case
     * the previous total is sent.
     */
    private void getDeletedMessages(){
        createRequestModel(1);

        apiInterface.getDeletedConversations(preferenceManager.getToken(), pageModel).enqueue(new Callback<ConversationResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ConversationResponseModel> call, @NonNull Response<ConversationResponseModel> response) {
                if(response.isSuccessful()) {
                    ConversationResponseModel conversationResponseModel = response.body();
                    if(conversationResponseModel != null) {
                        deletedConversations = conversationResponseModel.getMessages();
                        totalCount = conversationResponseModel.getTotalCount();
                    }
                    sendData.getTotalCountOfDeletedMessages(totalCount);
                    setAdapter();
                    adapter.notifyDataSetChanged();
                } else if(response.code() == 602 || response.code() == 401){
                    preferenceManager.refreshToken();
                }
                // These run for every answer, rejected ones included, using whatever totalCount
                // holds.
                mainProgressBar.setVisibility(View.GONE);
                showImageIfListEmpty(totalCount);
                setLoading();
            }

            @Override
            public void onFailure(@NonNull Call<ConversationResponseModel> call, @NonNull Throwable t) {
                mainProgressBar.setVisibility(View.GONE);
                // On failure the picture reflects the last known total, which is 0 before any
                // successful load.
                showImageIfListEmpty(totalCount);
            }
        });
    }

    private void setImage() {
        // Picks the empty-list drawable by Constants.LANGUAGE_ID. Ids 4 and 6 share one drawable,
        // and any id outside 2 to 6 gets the default.
        switch (Constants.LANGUAGE_ID){
            case 2:
                imgEmptyList.setImageResource(R.drawable.messagessrb);
                break;
            case 3:
                imgEmptyList.setImageResource(R.drawable.messagesalb);
                break;
            case 4:
                imgEmptyList.setImageResource(R.drawable.messagesbhmng);
                break;
            case 5:
                imgEmptyList.setImageResource(R.drawable.messagesmkd);
                break;
            case 6:
                imgEmptyList.setImageResource(R.drawable.messagesbhmng);
                break;
            default:
                imgEmptyList.setImageResource(R.drawable.messagesen);
                break;
        }
    }

}

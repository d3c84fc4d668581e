/*
 * Shows the received messages for the token held by PreferenceManager in a list that grows ten at
 * a time. On resume, getReceivedMessages fetches page 1, replaces the list, records the server
 * total, reports it to the host activity and decides whether more pages remain. Scrolling to the
 * bottom then calls loadMore, which appends the next page. The fields increment, loading, messages
 * and totalCount carry this paging state between the two network callbacks. A throttled button
 * opens a bottom sheet for writing a message, and newMessageNotifyAdapter reloads page 1.
 */
package com.page.eventmanagement.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the bottom sheet's notify interface so that a new message can trigger a reload of the
 * first page.
 */
public class MessageInboxFragment extends Fragment implements BottomSheetSendMessageFragment.NewMessageNotifyAdapter {

    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    /**
     * True while another page may be requested by scrolling; it is set false just before loadMore
     * starts and recomputed by setLoading once a page arrives.
     */
    private boolean loading;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private Context context;
    private List<MessageModel> messages;
    private IApi apiInterface;
    /**
     * totalCount is the server total from the last page-1 response. increment is the page number
     * loadMore will ask for next, which is 2 right after page 1 loads.
     */
    private int totalCount,increment = 1;
    private PageModel requestModel;
    private ProgressBar progressBar;
    private PreferenceManager preferenceManager;
    private ProgressBar mainProgressBar;
    private Button btnSendMessage;
    private BottomSheetSendMessageFragment bottomSheet;
    /**
     * isShowing is false from onStart until onResume, and page-1 totals reach the host activity
     * only while it is true.
     */
    private boolean isViewShown=false,isShowing=false;
    private ImageView imgEmptyList;
    private RelativeLayout lyt;

    private MessagesAdapter adapter;
    private MessageModel newMessageModel;
    private Drawable iconLeft,iconRight;
    private ColorDrawable background;
    private View header;
    private SendData sendData;

    /**
     * The context passed here is replaced by the activity in onAttach, which runs before
     * onCreateView.
     */
    public MessageInboxFragment(Context context) {
        this.context = context;
    }

    /**
     * The framework needs this no-argument constructor to recreate the fragment; context then
     * comes only from onAttach.
     */
    public MessageInboxFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_inbox, container, false);
        // The helper and API client are built here, so showSnackBar and every request need
        // onCreateView to have run first.
        preferenceManager=new PreferenceManager(context);
        apiInterface = Api.getAPI();
         recyclerView = view.findViewById(R.id.recyclerViewOfReceivedMessages);
         nestedScrollView = view.findViewById(R.id.nestedScrollReceivedMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar=view.findViewById(R.id.inboxProgressBar);
        imgEmptyList = view.findViewById(R.id.imgEmptyInbox);
        btnSendMessage = view.findViewById(R.id.btnSendMessage);
        lyt=view.findViewById(R.id.fragmentInbox);

        // Page 2 is the first page loadMore may ask for, since page 1 comes from
        // getReceivedMessages.
        increment = 2;
        loading=true;
        setImage();

        return view;
    }


    @Override
    public void newMessageNotifyAdapter() {
        // Reloads from page 1, replacing the whole list instead of inserting one item.
        getReceivedMessages();
    }
    public void showSnackBar(String text) {
        preferenceManager.showSnackBar(lyt,text);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no view yet, the list and keyboard cannot be touched, so only the flag is cleared.
        if (getView() != null) {
            isViewShown = true;
            // setAdapter must run first because it creates the adapter that the next line
            // notifies; messages holds whatever page 1 last set.
            setAdapter(messages);
            adapter.notifyDataSetChanged();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
        } else {
            isViewShown = false;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
    }

    @Override
    public void onStart() {
        super.onStart();

        isShowing=false;
        // throttleFirst passes the first click and drops further clicks for 1000 ms. For example,
        // taps at 0 ms and 400 ms open one sheet, and a tap at 1200 ms opens another.
        RxView.clicks(btnSendMessage).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(unit -> {

            bottomSheet=new BottomSheetSendMessageFragment(context);
            bottomSheet.show(getFragmentManager(),"");
            // The target fragment, with request code 3, gives the bottom sheet a reference back to
            // this fragment.
            bottomSheet.setTargetFragment(this,3);
        });

    }
    @Override
    public void onResume() {
        super.onResume();

        // isShowing is set before the request so that the total from this page-1 response is
        // reported to the host.
        isShowing=true;
        getReceivedMessages();

        // Returns to the top, matching the list that page 1 is about to replace.
        nestedScrollView.smoothScrollTo(0,0);

        // createRequestModel(1) inside getReceivedMessages already set increment to 2; this keeps
        // the next loadMore on page 2.
        increment = 2;

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {

                // The single child holds the whole list, so its bottom edge is the content height.
                // For example, a content bottom of 1500 in a view 600 high fires for every scroll
                // y of 900 or more.
                View view = scrollView.getChildAt(0);

                // load the next page once the bottom of the content is reached
                if (view.getBottom() <= nestedScrollView.getHeight() + y) {

                    // Clearing loading before the request keeps further scroll events during the
                    // same pending call from starting a second loadMore.
                    if (loading) {

                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            loadMore();

                        }
                    }
                }
            }
        });
    }

    private void setLoading()
    {

        // An empty or null list leaves loading unchanged.
        if (messages != null && !messages.isEmpty()) {

            // More pages remain until the loaded count equals the server total. For example, a
            // total of 25 loaded in tens gives sizes 10 and 20 with loading true, then 25 with
            // loading false.
            if (totalCount == messages.size()) {
                loading = false;
            }else{
                loading=true;
            }
        }
    }
    private void loadMore()
    {

        // The small progress bar marks a pending next page; both callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        createRequestModel(increment);

        apiInterface.getLastConversations(preferenceManager.getToken(),requestModel).enqueue(new Callback<ConversationResponseModel>() {
            @Override
            public void onResponse(Call<ConversationResponseModel> call, Response<ConversationResponseModel> response) {
                if (response.isSuccessful()) {

                    // A null message list adds nothing, but increment still advances below.
                    List<MessageModel> model=response.body().getMessages();

                    if(model!=null) {
                        messages.addAll(model);
                    }

                    // The adapter is rebuilt over the same list reference instead of being
                    // notified.
                    setAdapter(messages);

                    // Advanced only after a successful page, so the following loadMore requests
                    // the next one.
                    increment++;
                    setLoading();


                }else{
                    // Codes 602 and 401 make PreferenceManager refresh the token; the page is not
                    // requested again from this callback.
                    if(response.code()==602 || response.code()==401) {
                        preferenceManager.refreshToken();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ConversationResponseModel> call, Throwable t) {
                // The page did not arrive, so the next scroll to the bottom asks for it again.
                loading = true;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callbacks the host activity must implement; onAttach throws when it does not.
     */
    public interface SendData{
        void updateTotalCountOfDeletedMessages();
        void getTotalCountOfReceivedMessages(int totalCount);
    }
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Fails at attach time if the activity is not a SendData, rather than later at the first
        // report.
        try {
            sendData = (SendData) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }
    private void createRequestModel(int increment)
    {
        requestModel=new PageModel();
        requestModel.setPageNum(increment);
        // The page size is fixed at 10, so page n covers items 10(n-1)+1 through 10n.
        requestModel.setPageSize(10);

        // Loading page 1 moves the field, not the parameter, to 2 so that scrolling continues from
        // page 2.
        if(increment==1)
        {
            this.increment=2;
        }
    }
    private void setAdapter(List<MessageModel> messages)
    {
        // Each call creates a new adapter and layout manager over the given list.
        adapter=new MessagesAdapter(context, messages, Constants.INBOX_TYPE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    private void showImageIfListEmpty(int totalCount)
    {
        // Decided by the server total, not the list size, so a failed first request leaves
        // totalCount at 0 and shows the image.
        if(totalCount==0) {
            imgEmptyList.setVisibility(View.VISIBLE);
        }else{
            imgEmptyList.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getReceivedMessages()
    {
        // Page-1 request; this call also sets increment to 2.
        createRequestModel(1);


        apiInterface.getLastConversations(preferenceManager.getToken(),requestModel).enqueue(new Callback<ConversationResponseModel>() {
            @Override
            public void onResponse(Call<ConversationResponseModel> call, Response<ConversationResponseModel> response) {
                if (response.isSuccessful()) {

                    // Replaces the list, dropping any pages that loadMore appended.
                    messages=response.body().getMessages();
                    totalCount=response.body().getTotalCount();
                    setAdapter(messages);
                    if(isShowing) {
                        sendData.getTotalCountOfReceivedMessages(totalCount);
                    }
                }else{
                    if(response.code()==602 || response.code()==401) {
                        preferenceManager.refreshToken();
                    }
                }
                // Runs after both success and error, so the empty image follows whatever
                // totalCount last held.
                mainProgressBar.setVisibility(View.GONE);
                showImageIfListEmpty(totalCount);
                // Re-enables or stops scroll loading from the new list and total.
                setLoading();
            }

            @Override
            public void onFailure(Call<ConversationResponseModel> call, Throwable t) {
                mainProgressBar.setVisibility(View.GONE);
                showImageIfListEmpty(totalCount);
            }
        });
    }

    private void setImage()
    {
        // Picks the empty-list image by Constants.LANGUAGE_ID. Values 4 and 6 share a drawable,
        // and any other value gets the default.
        switch(Constants.LANGUAGE_ID)
        {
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

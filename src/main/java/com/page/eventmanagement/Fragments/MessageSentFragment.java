/*
 * Lists the messages the user has sent, ten per page, and lets a right swipe delete one.
 * getMessages drives paging: it asks for the page in increment, replaces the list on page 1 or
 * appends later pages, rebuilds the adapter, and sets isLoading to whether more remain. The scroll
 * listener added in onResume calls it again at the exact bottom of the content. The swipe callback
 * draws a gray background with a trash icon under the moving row and calls deleteMessage. That
 * method removes the row and reports the new total to the host activity, or redraws the row on
 * failure.
 */
package com.page.eventmanagement.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.MessagesAdapter;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Messages.GetSendMessage.GetSendMessageResponseModel;
import com.page.eventmanagement.Models.Messages.GetSendMessage.MessageRequestModel;
import com.page.eventmanagement.Models.Messages.MessageModel;
import com.page.eventmanagement.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageSentFragment extends Fragment {

    private ImageView imgEmptyList;
    private RecyclerView recyclerViewSendMessages;
    private NestedScrollView nestedScrollView;
    private Context context;
    private List<MessageModel> messages;
    private IApi apiInterface;
    /**
     * totalCount is the server total from page 1, lowered by one for each delete. increment is the
     * next page to request and starts at 1.
     */
    private int totalCount,increment=1;
    private MessageRequestModel requestModel;
    private ProgressBar progressBar;
    private PreferenceManager preferenceManager;
    private MessagesAdapter adapter;
    /**
     * isLoading allows the next scroll-triggered request. isShowing is false from onStart until
     * onResume and gates reports to the host.
     */
    private boolean isLoading=true,isShowing=false;
    private Drawable iconLeft;
    private ColorDrawable background;
    private SendData sendData;

    /**
     * The context passed here is replaced by the activity in onAttach, which runs before
     * onCreateView.
     */
    public MessageSentFragment(Context context) {
        this.context=context;
    }

    /**
     * Needed so the framework can recreate the fragment; onAttach then supplies the context.
     */
    public MessageSentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_sent_fragment, container, false);
        // The helper and API client built here serve every later request, so requests need the
        // view to exist.
        preferenceManager=new PreferenceManager(context);
        apiInterface = Api.getAPI();
         recyclerViewSendMessages= view.findViewById(R.id.recyclerViewSendMessages);
        progressBar = view.findViewById(R.id.progressBar);
         nestedScrollView = view.findViewById(R.id.nestedScrollSendMessage);
         imgEmptyList = view.findViewById(R.id.imgEmptyList);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing=true;
        // Requests the page held in increment. On the first resume that is page 1, which replaces
        // the list and reports the total.
        getMessages();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Exact match with the maximum scroll offset, which is the child height minus the
                // viewport height. For example, 2000 and 800 fire only at scrollY 1200. isLoading
                // is false while a page is pending and once all messages are loaded.
                if (isLoading && scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Marks the pending page; getMessages hides it in both callbacks.
                    progressBar.setVisibility(View.VISIBLE);
                    getMessages();
                }
            }
        });
    }


    private void setAdapter()
    {
        // A new adapter, layout manager and touch helper are created for every page that arrives.
        adapter = new MessagesAdapter(context, messages, Constants.SEND_TYPE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerViewSendMessages.setLayoutManager(layoutManager);
        recyclerViewSendMessages.setAdapter(adapter);
        recyclerViewSendMessages.setItemAnimator(new DefaultItemAnimator());

        // Attaches the swipe callback defined below to the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helper);
        itemTouchHelper.attachToRecyclerView(recyclerViewSendMessages);

    }

    private void createRequestModel(int increment) {
        requestModel = new MessageRequestModel();
        requestModel.setPageNum(increment);
        // The page size is fixed at 10, so page n holds items 10(n-1)+1 to 10n.
        requestModel.setPageSize(10);

    }

    /**
     * Callback the host activity must implement to receive the total of sent messages.
     */
    public interface SendData{
        void getTotalCountOfSendMessages(int totalCount);
    }
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        context=activity;
        // Attaching fails with ClassCastException if the activity does not implement SendData.
        try {
            sendData = (SendData) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    private void showImageIfListEmpty(int totalCount)
    {
        // Driven by the server total from page 1, not by the list size.
        if(totalCount==0) {
            imgEmptyList.setVisibility(View.VISIBLE);
        }else{
            imgEmptyList.setVisibility(View.GONE);
        }
    }
    private void getMessages() {


        // Cleared before the call so that scroll events while it is pending cannot start another
        // request.
        isLoading=false;
        createRequestModel(increment);


        apiInterface.getSendMessages(preferenceManager.getToken(),requestModel).enqueue(new Callback<GetSendMessageResponseModel>() {
            @Override
            public void onResponse(Call<GetSendMessageResponseModel> call, Response<GetSendMessageResponseModel> response) {
                if (response.isSuccessful()) {
                    // An increment of 1 means a first page, so the list and total are replaced and
                    // the empty image and host report follow from them; later pages are appended.
                    if(increment==1) {
                        messages = response.body().getMessages();
                        totalCount = response.body().getTotalCount();
                        showImageIfListEmpty(totalCount);
                        if(isShowing) {
                            sendData.getTotalCountOfSendMessages(totalCount);
                        }
                    }else{
                        messages.addAll(response.body().getMessages());
                    }


                    setAdapter();
                    adapter.notifyDataSetChanged();
                    // Only a successful page advances increment, so after an error the next scroll
                    // requests the same page again.
                    increment++;
                    // For example, a total of 25 in pages of ten leaves isLoading true after 10
                    // and 20 items and false at 25, which stops scroll loading.
                    isLoading=messages.size()<totalCount;
                }else{
                    if(response.code()==602 || response.code()==401) {
                        preferenceManager.refreshToken();
                    }
                    // Re-enabled so the next bottom scroll requests the page again; codes 602 and
                    // 401 first ask PreferenceManager to refresh the token.
                    isLoading=true;
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GetSendMessageResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A failed call also re-enables the next scroll-triggered request.
                isLoading=true;
            }
        });

    }
    /**
     * Swipe behavior for the list. Dragging is disabled by zero drag flags and by onMove returning
     * false.
     */
    ItemTouchHelper.SimpleCallback helper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT| ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Overrides the constructor's flags, so only right swipes reach onSwiped.
            return makeMovementFlags(0, ItemTouchHelper.RIGHT);
        }


        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            // Looks up the message id at the swiped row's adapter position and passes it, with the
            // holder, to deleteMessage.
            deleteMessage(adapter.getMessageId(holder.getAdapterPosition()),holder,holder.getAdapterPosition());
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {


            View itemView = viewHolder.itemView;

            Rect bounds = new Rect();

            itemView.getGlobalVisibleRect(bounds);

            // A positive dX is a rightward swipe. The gray background and trash icon are painted
            // first, so the row drawn by super afterward slides over them.
            if (dX > 0) {

                setBackground(itemView, c, R.color.gray3);
                drawLeftIcon(itemView, c);
            } else
                background = new ColorDrawable(context.getResources().getColor(R.color.white));


            // super translates the row by dX; calling it last keeps the row on top of the painted
            // background.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
    public void setBackground(View itemView, Canvas c, int color) {

        // color is a color resource id resolved through the context, and the rectangle matches the
        // row's bounds in the list.
        background = new ColorDrawable(context.getResources().getColor(color));
        background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);
    }

    public void drawLeftIcon(View itemView, Canvas c) {

        // Places the trash icon as a square of its intrinsic height, centered vertically and inset
        // from the left edge by the same margin.
        iconLeft = ContextCompat.getDrawable(context, R.drawable.fontawsome__trash_);
        int itemHeight = itemView.getHeight();


        int iconTop = itemView.getTop() + (itemHeight - iconLeft.getIntrinsicHeight()) / 2;

        int iconBottom = iconTop + iconLeft.getIntrinsicHeight();


        // For example, a 120-pixel row and a 48-pixel icon give offsets of 36, so the icon spans
        // left+36 to left+84 and top+36 to top+84.
        int offsetLeft = (itemView.getHeight() - iconLeft.getIntrinsicHeight()) / 2;
        int iconLeftPos = itemView.getLeft() + offsetLeft;
        int iconRightPos = iconLeftPos + iconLeft.getIntrinsicHeight();


        iconLeft.setBounds(iconLeftPos, iconTop, iconRightPos, iconBottom);
        iconLeft.draw(c);


    }

    /**
     * On success, one row is removed and the decremented total is reported. An error or failure
     * draws the swiped row back in place.
     */
    private void deleteMessage(String messageId, RecyclerView.ViewHolder viewHolder, int itemAdapterPosition) {

        // The raw Callback leaves the body untyped; only the status code is used.
        apiInterface.deleteMessage(preferenceManager.getToken(),messageId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // Reads the holder's position at response time, so the removal follows the
                    // holder if earlier rows moved while the call was pending.
                    adapter.removeItem(viewHolder.getAdapterPosition());
                    // Keeps the reported total in step with the removed row.
                    totalCount=totalCount-1;
                    if(isShowing) {
                        sendData.getTotalCountOfSendMessages(totalCount);
                    }
                }else{
                    if(response.code()==602 || response.code()==401) {
                        preferenceManager.refreshToken();
                    }
                    adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });

    }
}

/*
 * Shows one conversation as a paged message list inside a scroll view, with a header for the other
 * party, a reply button and a delete or restore button. Values saved by the constructor are read
 * back in onAttach, onCreateView builds the header and requests the first page, and onStart wires
 * the clicks and the top-of-scroll paging. Each page request sends the page number held in
 * increment and appends the reply to conversationMessages. It then rebuilds
 * reversedConversationMessages, the list the adapter shows, as a reversed copy. The loading flag
 * stops further scrolls to the top from requesting pages until the pending one returns rows or
 * fails.
 */
package com.page.eventmanagement.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Adapters.ConversationAdapter;
import com.page.eventmanagement.Helpers.ConfirmDialog;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.MessageHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Helpers.ProcessLifecycleHelper;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Messages.ConversationIdModel;
import com.page.eventmanagement.Models.Messages.ConversationResponseModel;
import com.page.eventmanagement.Models.Messages.ConversationWithUserRequestModel;
import com.page.eventmanagement.Models.Messages.MessageModel;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the reply sheet's NotifyAdapter callback, and the reply button registers this
 * fragment as the sheet's target, so a composed reply can make this list reload from page 1.
 */
public class MessageDetailsFragment extends Fragment implements BottomSheetReplyMessageFragment.NotifyAdapter {
    private TextView txtMessageContent,txtTitle;
    private TextView txtName;

    private TextView txtMessageReply;
    private Button btnMessageReply;
    private ImageButton btnDeleteConversation;
    private AvatarImageView avatarView;
    private UserAvatar avatar;
    private Context context;
    private String senderId,senderName;
    private String receiverName,receiverId;
    private String messageContent,title;
    private String sendDate,avatarNameReceiver,avatarNameSender;
    private int messageType;
    private PreferenceManager preferenceManager;
    private RecyclerView recycleViewMessages;
    private IApi apiInterface;
    /**
     * conversationMessages holds every loaded page in the order the server returned them;
     * reversedConversationMessages is rebuilt from it on each page and is the list each new
     * ConversationAdapter is given.
     */
    private List<MessageModel>conversationMessages,reversedConversationMessages;
    private MessageSendModel messageSendModel;
    private ConversationAdapter adapter;
    private ConversationWithUserRequestModel requestModel;
    private BottomSheetReplyMessageFragment bottomSheetReplyMessageFragment;
    private NestedScrollView nestedScrollView;
    /**
     * increment is the 1-based page number the next request sends; loadedItems records how many
     * messages the last successful page carried, 0 when the list was null.
     */
    private int loadedItems,increment=1;
    /**
     * True means a scroll to the top may request the next page; a scroll-triggered request sets it
     * false until a non-empty page or a failure sets it back.
     */
    private boolean loading=true;
    private boolean inBackground=false;
    /**
     * Sent to the server as the page size, and also used by keepScrollState as the row offset
     * where the previously shown rows begin.
     */
    private int PAGE_SIZE = 10;
    private ProgressBar progressBar;
    /**
     * The host activity, cast in onAttach; it receives the message type and shows snack bars for
     * delete and restore.
     */
    private SendCurrentPage sendData;
    private MessageHelper messageHelper;
    private String conversationId,parentMessageId;
    private boolean isDeleted;
    private RelativeLayout lyt;
    private MessageModel newMessageModel;
    /**
     * Builds MessageHelper from the passed Context at once; onAttach later replaces both the
     * context and the helper with the attached ones.
     */
    public MessageDetailsFragment(Context context,String senderName, String senderId, String receiverName, String receiverId,
                                  String messageContent, String sendDate,int messageType, String conversationId, String parentMessageId, boolean isDeleted, String title, String avatarNameReceiver, String avatarNameSender) {
        this.context = context;
        this.senderName = senderName;
        this.senderId = senderId;
        this.receiverName = receiverName;
        this.receiverId = receiverId;
        this.sendDate = sendDate;
        this.messageContent = messageContent;
        this.messageType=messageType;
        messageHelper=new MessageHelper(context);
        this.conversationId=conversationId;
        this.parentMessageId=parentMessageId;
        this.isDeleted=isDeleted;
        this.title=title;
        this.avatarNameReceiver=avatarNameReceiver;
        this.avatarNameSender=avatarNameSender;
        // Kept in the arguments too, so a fragment the system recreates reads them back in onAttach.
        Bundle arguments=new Bundle();
        arguments.putString("senderName",senderName);
        arguments.putString("senderId",senderId);
        arguments.putString("receiverName",receiverName);
        arguments.putString("receiverId",receiverId);
        arguments.putInt("messageType",messageType);
        arguments.putString("conversationId",conversationId);
        arguments.putString("parentMessageId",parentMessageId);
        arguments.putBoolean("isDeleted",isDeleted);
        arguments.putString("title",title);
        arguments.putString("avatarNameReceiver",avatarNameReceiver);
        arguments.putString("avatarNameSender",avatarNameSender);
        setArguments(arguments);

    }

    /**
     * Used when the system recreates the fragment; it relies on the arguments bundle, which
     * onAttach reads with no null check, so a fragment built this way without arguments fails
     * there.
     */
    public MessageDetailsFragment() {
    }


    /**
     * Callbacks the host activity must provide: getCurrentPage receives the message type when the
     * view is built, and showSnackBar shows the outcome of a delete or restore.
     */
    public interface SendCurrentPage {
        public void getCurrentPage(int num);
        public void showSnackBar(String message);
    }

    @Override
    public void notifyAdapter(MessageSendModel messageComposed) {
        // Restarts paging: page 1 is requested again, loading is re-armed, and both lists are
        // emptied in place before the reload refills them.
        increment=1;
        loading=true;
        conversationMessages.clear();
        reversedConversationMessages.clear();
        getConversationMessages();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        messageHelper=new MessageHelper(context);
        // Reads back every value the constructor put in the arguments; the send date and message
        // content are not among them and stay unset after recreation.
        senderName=getArguments().getString("senderName");
        senderId=getArguments().getString("senderId");
        receiverName=getArguments().getString("receiverName");
        receiverId=getArguments().getString("receiverId");
        messageType=getArguments().getInt("messageType");
        conversationId=getArguments().getString("conversationId");
        parentMessageId=getArguments().getString("parentMessageId");
        isDeleted=getArguments().getBoolean("isDeleted");
        title=getArguments().getString("title");
        avatarNameReceiver=getArguments().getString("avatarNameReceiver");
        avatarNameSender=getArguments().getString("avatarNameSender");
        // The host activity must implement SendCurrentPage, otherwise this cast throws
        // ClassCastException.
        sendData = (SendCurrentPage) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_details, container, false);
        preferenceManager = new PreferenceManager(context);
        // Reports the message type to the host before the view is returned.
        sendData.getCurrentPage(messageType);
        avatarView = view.findViewById(R.id.avatarView);
        txtName = view.findViewById(R.id.txtSenderName);
        btnMessageReply= view.findViewById(R.id.btnMessageReply);
        recycleViewMessages = view.findViewById(R.id.recycleViewMessages);
        txtTitle=view.findViewById(R.id.txtTitle) ;
        btnDeleteConversation=view.findViewById(R.id.btnDeleteConversation);

        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        conversationMessages = new ArrayList<>();
        reversedConversationMessages = new ArrayList<>();
        lyt = view.findViewById(R.id.parentLyt);
        progressBar=view.findViewById(R.id.progressBar);
        setTitle();
        setImageAndBtnForDeleteOrUndeletedConversation();



        // Both branches end the same way: if the current user is senderId the header shows the
        // receiver's name and avatar, otherwise the sender's.
        if (messageType != Constants.INBOX_TYPE) {
            if (messageHelper.isCurrentUserSender(senderId)) {
                txtName.setText(receiverName);
                avatar = new UserAvatar(preferenceManager.getImageUrl(avatarNameReceiver), preferenceManager.getAvatar(receiverName), true,preferenceManager.getPrimaryColor());
            } else {
                txtName.setText(senderName);
                avatar = new UserAvatar(preferenceManager.getImageUrl(avatarNameSender), preferenceManager.getAvatar(senderName), true,preferenceManager.getPrimaryColor());
            }
        } else {
            if (!messageHelper.isCurrentUserSender(senderId)) {
                txtName.setText(senderName);
                avatar = new UserAvatar(preferenceManager.getImageUrl(avatarNameSender), preferenceManager.getAvatar(senderName), true,preferenceManager.getPrimaryColor());
            } else {
                txtName.setText(receiverName);
                avatar = new UserAvatar(preferenceManager.getImageUrl(avatarNameReceiver), preferenceManager.getAvatar(receiverName), true,preferenceManager.getPrimaryColor());
            }
        }

        avatarView.setAvatar(avatar);

        nestedScrollView = view.findViewById(R.id.nestedScrollView);

        // Requests page increment; on a first view that is page 1, and setAdapter then scrolls to
        // the bottom once rows arrive.
        getConversationMessages();


        // When the whole app goes to the background, paging restarts from page 1 in fresh lists and
        // inBackground tells onResume to reload into fresh lists again.
        ProcessLifecycleHelper.observeProcess(getViewLifecycleOwner(), new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if(event== Lifecycle.Event.ON_PAUSE){
                    inBackground =true;
                    increment=1;
                    loading=true;
                    reversedConversationMessages = new ArrayList<>();
                    conversationMessages = new ArrayList<>();
                    getConversationMessages();

                }

            }
        });




        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // inBackground is cleared on every resume, so only the first resume after a process pause
        // reloads; increment and loading were already reset by the pause handler.
        if(inBackground) {
            reversedConversationMessages = new ArrayList<>();
            conversationMessages = new ArrayList<>();
            getConversationMessages();
        }
        inBackground =false;
    }
    private void setTitle(){
        // A null or empty title hides the title row so no blank space is left.
        if(title==null){
            txtTitle.setVisibility(View.GONE);
        }
        else{
            if(title.equals("")){
                txtTitle.setVisibility(View.GONE);
            }
            else{
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(title);
            }
        }

    }

    private void setImageAndBtnForDeleteOrUndeletedConversation(){
        // A deleted conversation shows the restore icon and hides the reply button; otherwise the
        // trash icon shows and replies are allowed.
        if(isDeleted){
            btnDeleteConversation.setImageDrawable(context.getResources().getDrawable(R.drawable.fontawsome__trash_restore_));
            btnMessageReply.setVisibility(View.GONE);

        }
        else{
            btnDeleteConversation.setImageDrawable(context.getResources().getDrawable(R.drawable.fontawsome__trash___1_));
            btnMessageReply.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A new adapter and layout manager are installed on every page load instead of updating the
     * old ones; page 1 then jumps to the bottom, later pages keep the previously shown rows in
     * place.
     */
    private void setAdapter(){
        adapter=new ConversationAdapter(context,reversedConversationMessages);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        recycleViewMessages.setLayoutManager(layoutManager);
        recycleViewMessages.setItemAnimator(new DefaultItemAnimator());

        recycleViewMessages.setAdapter(adapter);

        if(increment==1) {
           setScrollDown();
        }
        else {
            keepScrollState();
        }
    }
    private void keepScrollState(){
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stopped screens do not lay out the new adapter, so there is nothing to measure.
                if(recycleViewMessages.getChildCount()==0)
                    return;
                float y;
                // Finds the first row that was already shown before this page. Example: pages of
                // 10 and 10 give 20 rows, 20 % 10 is 0, so child 10 is used; pages of 10 and 7
                // give 17 rows, 17 % 10 is 7, so child 7 is used, the first of the 10 older rows
                // at 0 to 6 being new.
                if(reversedConversationMessages.size()%PAGE_SIZE==0){

                    y=recycleViewMessages.getChildAt(PAGE_SIZE).getY();
                }
                else{

                    y=recycleViewMessages.getChildAt(reversedConversationMessages.size() % PAGE_SIZE).getY();
                }

                // fling(0) halts any ongoing fling before the jump, and the 100 px offset leaves a
                // strip of the newly loaded rows visible above that row.
                nestedScrollView.fling(0);
                nestedScrollView.scrollTo(0, (int) (y-100));
            }
        }, 1);
    }
    private void setScrollDown(){
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with a delay so the scroll runs after the new adapter's rows are laid out
                // and the bottom includes them.
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 77);
    }


    /**
     * Builds a fresh request each time from PAGE_SIZE, the current increment and the conversation
     * id; getConversationMessages calls it before each send.
     */
    public void createPageModel(){

        requestModel=new ConversationWithUserRequestModel();
        requestModel.setPageSize(PAGE_SIZE);
        requestModel.setPageNum(increment);
        requestModel.setConversationId(conversationId);

    }


    public void getConversationMessages(){
        progressBar.setVisibility(View.VISIBLE);
        createPageModel();
        Call<ConversationResponseModel> call;
        // Deleted conversations are read from a separate endpoint; both calls take the stored
        // token and the same request model.
        if(isDeleted){
            call=apiInterface.getDeletedConversationMessages(preferenceManager.getToken(),requestModel);

        }
        else{
            call=apiInterface.getConversationWithUser(preferenceManager.getToken(), requestModel);
        }

        call.enqueue(new Callback<ConversationResponseModel>() {
            @Override
            public void onResponse(Call<ConversationResponseModel> call, Response<ConversationResponseModel> response) {
                if(response.isSuccessful()){
                    List<MessageModel>pageMessages=response.body().getMessages();
                    // Null and empty message lists are both counted as 0 and take the empty branch
                    // below.
                    loadedItems=pageMessages==null ? 0 : pageMessages.size();
                    // An empty page leaves loading false, so further scrolls to the top stop
                    // requesting pages. Only notifyAdapter, pause, resume or a failed request set it
                    // back to true.
                    if(pageMessages==null || pageMessages.size()==0){

                    }
                    else{
                        loading = true;
                        // Example: page A = [a1, a2] then page B = [b1, b2] gives
                        // conversationMessages [a1, a2, b1, b2] and a displayed list of [b2, b1,
                        // a2, a1], so each later page appears above the earlier ones.
                        conversationMessages.addAll(pageMessages);
                        reversedConversationMessages.clear();
                        reversedConversationMessages.addAll(conversationMessages);
                        Collections.reverse(reversedConversationMessages);
                        if (increment == 1) {
                            // Only on page 1, a locally held new message, when set, is appended
                            // after the reversed server rows, at the bottom of the list.
                            if (newMessageModel!=null) {
                                reversedConversationMessages.add(newMessageModel);
                            } //if new message has been sent

                        }
                        else{
                            Collections.reverse(pageMessages);
                        }
                        setAdapter();

                    }

                }
                else{
                    // 602 and 401 both lead to a token refresh; the page is not requested again
                    // here, and other codes only hide the progress bar.
                    if(response.code()==602||response.code()==401){

                        preferenceManager.refreshToken();
                    }

                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ConversationResponseModel> call, Throwable t) {
                // A page asked for by a scroll to the top did not arrive, so the next scroll asks
                // for it again.
                if(!loading){
                    // Undoes the increment++ done by the scroll listener, so the same page number
                    // is sent next time.
                    increment--;
                    loading=true;
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // throttleFirst passes the first click and drops any others for 1000 ms, so a double tap
        // opens one sheet.
        RxView.clicks(btnMessageReply)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(
                        unit -> {
                            if (!messageHelper.isCurrentUserSender(senderId)) {
                                // The reply is addressed to the other party: senderId when the
                                // current user is not the sender, otherwise receiverId.
                                bottomSheetReplyMessageFragment = new BottomSheetReplyMessageFragment(context, avatar, conversationId, parentMessageId, senderId);

                            }
                            else{
                                bottomSheetReplyMessageFragment = new BottomSheetReplyMessageFragment(context, avatar, conversationId, parentMessageId, receiverId);
                            }
                            bottomSheetReplyMessageFragment.show(getFragmentManager(), "");
                            // Sets this fragment as the sheet's target with request code 1, right
                            // after show.
                            bottomSheetReplyMessageFragment.setTargetFragment(this, 1);
                        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaching the top loads the next (older) page
                if (scrollY == 0) {
                    // increment moves forward before the call so createPageModel asks for the next
                    // page, and loading goes false so a repeat scroll to the top does not send it
                    // again.
                    if(loading) {
                        increment++;
                        loading=false;
                        getConversationMessages();
                    }
                }
            }
        });

        recycleViewMessages.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) { }
        });

        btnDeleteConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets isDeleted, and on dismiss isSubmit decides; only a submitted
                // dialog reaches the server, restoring a deleted conversation or deleting a live
                // one.
                ConfirmDialog confirmDialog=new ConfirmDialog(context,isDeleted);
                confirmDialog.show();
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (confirmDialog.isSubmit()) {
                            if(isDeleted){
                                unDeleteConversation();
                            }
                            else{
                                deleteConversation();
                            }

                        }
                    }
                });
            }
        });


    }

    /**
     * Sends only the conversation id; success shows the host's snack bar, 602 or 401 refreshes the
     * token without resending, and a network failure is ignored.
     */
    private void deleteConversation() {
        ConversationIdModel model=new ConversationIdModel();
        model.setConversationId(conversationId);


        Call call = apiInterface.deleteConversation(preferenceManager.getToken(),model);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {

                    sendData.showSnackBar(context.getResources().getString(R.string.conversation_deleted));

                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as deleteConversation against the restore endpoint, with the same token handling,
     * a restore snack bar on success and an ignored network failure.
     */
    private void unDeleteConversation() {
        ConversationIdModel model=new ConversationIdModel();
        model.setConversationId(conversationId);


        Call call = apiInterface.unDeleteConversation(preferenceManager.getToken(),model);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {

                    sendData.showSnackBar(context.getResources().getString(R.string.conversation_successfully_restored));

                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

}

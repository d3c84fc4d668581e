/*
 * Shows a bottom sheet where the user picks a recipient from the people in their events, types a
 * title and content, and sends a message. When the view is created it requests the user list from
 * the admin or regular endpoint, chosen by a preference flag. Once the list arrives it attaches a
 * suggestion adapter to the recipient field, and only then can a pick from that list set
 * selectedUser. The throttled send button checks all three fields, requires the adapter to report
 * a selection, builds a MessageSendModel and posts it. On success it either opens the message
 * center (request code 0) or notifies the target fragment, and it closes the sheet whenever any
 * response arrives.
 */
package com.page.eventmanagement.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.MessageCenterActivity;
import com.page.eventmanagement.Adapters.AutoCompleteUsersAdapter;
import com.page.eventmanagement.Helpers.LoadingHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.GetUsersInMyEventsRequestModel;
import com.page.eventmanagement.Models.GetUsersInMyEventsResponseModel;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendModel;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendResponseModel;
import com.page.eventmanagement.Models.UserModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class BottomSheetSendMessageFragment extends BottomSheetDialogFragment{

    // send messages, on new Message
    private NewMessageNotifyAdapter newMessageNotifyAdapter;

    /**
     * Root view inflated in onCreateView, kept so the send click handler can pass it to setHeight
     * again.
     */
    private View view;
    private IApi apiInterface;
    private PreferenceManager preferenceManager;

    private AutoCompleteUsersAdapter autoCompleteUsersAdapter;

    /**
     * Starts empty in onCreateView and is filled by appending the fetched users; the suggestion
     * adapter is built over this same list.
     */
    private List<UserModel> users;
    /**
     * Set only by the suggestion click listener; createSendMessageModel reads its id, so a pick
     * must happen before sendMessage runs.
     */
    private UserModel selectedUser;

    private GetUsersInMyEventsRequestModel requestModel;

    private TextInputEditText edtMessageContent;
    private TextInputEditText edtMessageTitle;
    private TextInputLayout lytFindUser;
    private TextInputLayout lytContent;
    private TextInputLayout lytTitle;
    private Button btnSendMessage;

    private AvatarImageView avatarSendMessageView;
    private AutoCompleteTextView autoCompleteFindUser;

    private CoordinatorLayout parentLyt;
    private RelativeLayout relativeLayout;

    /**
     * Becomes true on a pick; its current value is handed to the adapter when the adapter is
     * built.
     */
    private boolean isUserSelected = false;
    private boolean isDelPressed = false;

    private MessageSendModel messageSendModel;

    /**
     * Target request code read in onAttach; after a successful send, 0 opens MessageCenterActivity
     * and any other value goes through newMessageNotifyAdapter instead.
     */
    private int requestCode;
    /**
     * Context given at construction and replaced by the one passed to onAttach; the preferences,
     * system services and the suggestion adapter all use it.
     */
    private Context context;

    public static final String TOPIC = "/topics/deals";

    /**
     * Stores a context for use before onAttach; onAttach later replaces it with the attaching
     * context.
     */
    public BottomSheetSendMessageFragment(Context context){

        this.context = context;
    }

    /**
     * Used when no context is passed in; the context field is then filled only by onAttach.
     */
    public BottomSheetSendMessageFragment() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        // If the target fragment does not implement the interface, the cast throws and the
        // exception is logged, so requestCode below is never read and keeps its previous value; a
        // null target casts without error and leaves the listener null.
        try{
            // send message notify

            newMessageNotifyAdapter = (NewMessageNotifyAdapter) getTargetFragment();
            requestCode = getTargetRequestCode();

        }catch (ClassCastException e){
            Log.d("Tag", "onAttach" + e.getMessage());
        }
        super.onAttach(context);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because the superclass builds a BottomSheetDialog here.
        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // remove grey transparent of elements below the bottom sheet
        window.setBackgroundDrawableResource(R.color.mdtp_transparent_black);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before onCreateDialog builds the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_send_message, container, false);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL,R.style.CustomBottomSheetDialogTheme);
        // Uses whichever context is current, either the constructor's or the one from onAttach.
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        avatarSendMessageView = view.findViewById(R.id.avatarSendMessageView);
        btnSendMessage = view.findViewById(R.id.btnSendMsg);
        edtMessageContent = view.findViewById(R.id.edtMessageContent);
        lytContent = view.findViewById(R.id.lytContent);
        lytTitle = view.findViewById(R.id.lytTitle);
        lytFindUser = view.findViewById(R.id.lytFindUser);
        edtMessageTitle = view.findViewById(R.id.edtMessageTitle);
        autoCompleteFindUser = view.findViewById(R.id.autoCompleteFindUser);
        parentLyt = view.findViewById(R.id.parentLyt);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        // With a threshold of 1, suggestions appear as soon as one character is typed.
        autoCompleteFindUser.setThreshold(1);
        users = new ArrayList<>();
        // get all users in my events to send message
        getUsersInMyEvents();
        // This only registers a show listener; the sheet is expanded later, when the dialog
        // actually appears.
        setHeight(view);
        return view;
    }

    /**
     * Registers a show listener that expands the sheet and sets its peek height to the measured
     * height of the content. A later call replaces the earlier listener and takes effect only the
     * next time the dialog is shown.
     */
    private void setHeight(View view){

        getDialog().setOnShowListener(dialogInterface -> {
            // The view's parent is the sheet container, and its CoordinatorLayout params carry the
            // BottomSheetBehavior; the cast relies on that material layout.
            BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) view.getParent())
                    .getLayoutParams()).getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(view.getMeasuredHeight());
        });
    }

    /**
     * Builds the outgoing model from the fields. Line breaks become HTML breaks, so "Hi\nthere" is
     * sent as "Hi<br/>there". A blank title is sent as null, and the receiver id comes from
     * selectedUser.
     */
    private void createSendMessageModel(){
        messageSendModel = new MessageSendModel();
        messageSendModel.setContent(edtMessageContent.getText().toString().replaceAll("\\n", "<br/>"));
        // trim().matches("") is true only for empty or whitespace-only text, so a title of "   "
        // becomes null.
        if (edtMessageTitle.length() == 0 || edtMessageTitle.getText().toString().trim().matches("")){
            messageSendModel.setTitle(null);
        }else{
            messageSendModel.setTitle(edtMessageTitle.getText().toString());
        }

        messageSendModel.setFkReceiverId(selectedUser.getId());
    }

    /**
     * Rebuilds the model on every call and enqueues the request. Parent message and contact person
     * ids are not set here, so the model's defaults are sent for them.
     */
    private void sendMessage(){
        createSendMessageModel();

        apiInterface.sendMessage(preferenceManager.getToken(),
                messageSendModel.getContent(),
                messageSendModel.getTitle(),
                messageSendModel.getFkReceiverId(),
                messageSendModel.getFkParentMessageId(),
                messageSendModel.getFkContactPersonId())
                .enqueue(new Callback<MessageSendResponseModel>() {
                    @Override
                    public void onResponse(Call<MessageSendResponseModel> call, Response<MessageSendResponseModel> response) {
                        if(response.isSuccessful()){

                            // Request code 0 opens MessageCenterActivity from the host context, which
                            // is kept even when the sheet was closed before the answer.
                            if (requestCode == 0){
                                Intent i =  new Intent(context, MessageCenterActivity.class);
                                context.startActivity(i);
                            }else{
                                newMessageNotifyAdapter.newMessageNotifyAdapter();
                                newMessageNotifyAdapter.showSnackBar(context.getResources()
                                        .getString(R.string.message_sent));
                            }
                        }else{
                            // Codes 602 and 401 trigger a token refresh, but the message is not
                            // resent; the sheet still closes below.
                            if (response.code() == 602 || response.code() == 401){
                                preferenceManager.refreshToken();
                            }
                        }

                        // Runs after success and after error codes alike, so any server response
                        // closes the sheet.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<MessageSendResponseModel> call, Throwable t) {
                        // On a network failure the sheet stays open and the typed text is kept.
                        LoadingHelper.hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // throttleFirst passes only the first click in each 1000 ms window, so a quick double tap
        // sends once.
        RxView.clicks(btnSendMessage)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(t -> {

                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(parentLyt.getWindowToken(), 0);

                    if (edtMessageContent.length() == 0 || edtMessageContent.getText().toString().equals("") || edtMessageContent.getText().toString().trim().matches("")){
                        // A single space as error text puts the layout into its error state
                        // without showing a visible message.
                        lytContent.setError(" ");
                    }

                    if (edtMessageTitle.length() == 0 || edtMessageTitle.getText().toString().equals("") || edtMessageTitle.getText().toString().trim().matches("")){
                        lytTitle.setError(" ");
                    }
                    if (autoCompleteFindUser.getText().length() == 0 || autoCompleteFindUser.getText().toString().trim().matches("")){
                        lytFindUser.setError(" ");
                    }

                    // The recipient field is checked only for length here, so whitespace alone
                    // passes this test; the adapter selection check below still blocks it.
                    if (edtMessageContent.length() != 0
                            && !edtMessageContent.getText().toString().trim().matches("")
                            && autoCompleteFindUser.getText().length() != 0
                            && edtMessageTitle.length() != 0
                            && !edtMessageTitle.getText().toString().trim().matches("")){

                        // Typed text alone is not enough; a user must have been picked from the
                        // suggestion list, which exists only once the users have arrived.
                        if (autoCompleteUsersAdapter != null && autoCompleteUsersAdapter.getUserSelection()){
                            sendMessage();
                        }else{

                            if (isAdded())
                                preferenceManager.showSnackBar(relativeLayout,getResources().getString(R.string.please_select_attendee));
                        }
                    }
                    // Re-registers the show listener with the current view; it affects only a
                    // later showing of the dialog.
                    setHeight(view);

                });

        autoCompleteFindUser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key, including delete, to the field's default
                // handling.
                return false;
            }
        });


        autoCompleteFindUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Next action the title field is made focusable; returning false lets the
                // default Next handling move focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    edtMessageTitle.setFocusable(true);
                }


                return false;
            }
        });

        edtMessageTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // set focus into message content, because search field requires previous selection
               edtMessageContent.setFocusable(true);

                // Returning false keeps the keyboard's default action after focus is made
                // available.
                return false;
            }
        });



        autoCompleteFindUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // get selection from adapter
                selectedUser = (UserModel)adapterView.getItemAtPosition(position);
                // set the name into text view, without a filter pass that could consume the
                // selection flag set below
                autoCompleteFindUser.setText(selectedUser.getFirstName() + " " + selectedUser.getLastName(), false);
                // The flag is set after the text is written, so it records this pick.
                isUserSelected = true;
                // The avatar is built from what the preference manager derives from the picked
                // user's avatar name and full name, plus its background color.
                UserAvatar userAvatar = new
                        UserAvatar(preferenceManager.getImageUrl(selectedUser.getAvatarName()),
                        preferenceManager.getAvatar(selectedUser.getFirstName() + " " + selectedUser.getLastName()),
                        true,
                        preferenceManager.getAvatarBgColor());
                avatarSendMessageView.setVisibility(View.VISIBLE);
                avatarSendMessageView.setAvatar(userAvatar);

                // deny display of possible users if selection
                autoCompleteUsersAdapter.setUserIsSelected();

                // set cursor at end of text in field
                autoCompleteFindUser.setSelection(autoCompleteFindUser.getText().toString().length());

                // remove error label
                lytFindUser.setError(null);
                // hide keyboard
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parentLyt.getWindowToken(), 0);
            }
        });

        // remove error on edittext content
        edtMessageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clears the content error as soon as the field holds any character; when the
                // field is emptied, the error text is set to an empty string.
                if (!TextUtils.isEmpty(s)){
                    lytContent.setError(null);
                }else{
                    lytContent.setError("");
                }

            }
        });
        edtMessageTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the content field, applied to the title layout.
                if (!TextUtils.isEmpty(s)){
                    lytTitle.setError(null);
                }else{
                    lytTitle.setError("");
                }
            }
        });

        // While a finger is down, ancestors are told not to intercept the touch, so a drag scrolls
        // the field's own text instead of the enclosing layout. The block is lifted on ACTION_UP,
        // and returning false lets the field still handle the touch.
        edtMessageContent.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with ACTION_MASK removes the pointer index bits, so the check matches a
            // plain ACTION_UP.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        // Same touch handling as the content field, so a long title can also be scrolled inside
        // the sheet.
        edtMessageTitle.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

    }


    /**
     * Fetches every user in the caller's events by sending an empty search term. On success it
     * appends them to users and creates the suggestion adapter. Error codes 602 and 401 refresh
     * the token, and a failure does nothing, so the adapter stays null and a send attempt shows
     * the select-attendee snackbar.
     */
    public void getUsersInMyEvents(){
        requestModel = new GetUsersInMyEventsRequestModel();
        // get all users
        requestModel.setSearchTerm("");
        Call<GetUsersInMyEventsResponseModel> request;
        // Admins use a separate endpoint; the request body is the same either way.
        if(preferenceManager.getIsCifAdmin()){
            request = apiInterface.getUsersInMyEventsAdmin(preferenceManager.getToken(),requestModel);
        }else{
            request = apiInterface.getUsersInMyEvents(preferenceManager.getToken(),requestModel);
        }
        request.enqueue(new Callback<GetUsersInMyEventsResponseModel>() {
            @Override
            public void onResponse(Call<GetUsersInMyEventsResponseModel> call, Response<GetUsersInMyEventsResponseModel> response) {
                if(response.isSuccessful()){
                    GetUsersInMyEventsResponseModel getUsersInMyEventsResponseModel = response.body();
                    if(getUsersInMyEventsResponseModel != null){
                        users.addAll(getUsersInMyEventsResponseModel.getUsers());
                        // The adapter gets the field and the avatar view directly, in addition to
                        // the users and the selection flag.
                        autoCompleteUsersAdapter = new AutoCompleteUsersAdapter(context,users,isUserSelected,autoCompleteFindUser,avatarSendMessageView);
                        autoCompleteFindUser.setAdapter(autoCompleteUsersAdapter);
                    }

                }else{
                    if (response.code() == 602 || response.code() == 401){
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetUsersInMyEventsResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Implemented by the target fragment. After a successful send with a nonzero request code,
     * newMessageNotifyAdapter is called first, then showSnackBar with the sent-message text.
     */
    public interface NewMessageNotifyAdapter{
        void newMessageNotifyAdapter();
        void showSnackBar(String txtMessage);
    }

}

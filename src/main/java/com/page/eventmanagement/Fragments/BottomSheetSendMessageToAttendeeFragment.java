/*
 * Shows a bottom sheet that sends a message to one receiver, whose id and avatar are fixed when
 * the sheet is built. The receiver id is also stored in the arguments, and onCreate reads it back
 * from there. The throttled send button requires non-empty content, builds a MessageSendModel with
 * the title exactly as typed and no parent message, and posts it. A successful reply sets sent and
 * closes the sheet, error codes 602 and 401 refresh the token, and in every other case the sheet
 * stays open.
 */
package com.page.eventmanagement.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendModel;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendResponseModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BottomSheetSendMessageToAttendeeFragment extends BottomSheetDialogFragment {

    private PreferenceManager preferenceManager;
    private IApi apiInterface;
    private MessageSendModel messageSendModel;
    /**
     * Set by the constructor and read again from the arguments in onCreate, so a restored sheet
     * still has it.
     */
    private String receiverId;
    private RelativeLayout lyt;
    private AvatarImageView avatarImageView;
    private TextInputEditText edtMessageContent;
    private TextInputEditText edtMessageTitle;
    private TextInputLayout lytContent;
    private Button btnSendMessage;
    private UserAvatar userAvatar;
    private NewMessageNotify newMessageNotify;
    /**
     * Set to true on a successful reply just before dismiss; onDismiss sets it back to false.
     */
    private boolean sent = false;
    private Context context;

    /**
     * Used when the system recreates the sheet; the receiver then comes from the saved arguments,
     * and the avatar and context are not set here.
     */
    public BottomSheetSendMessageToAttendeeFragment() {
    }

    /**
     * Receiver and avatar are fixed for the life of this sheet; views are bound later in
     * onCreateView. The receiver is kept in the arguments too, for a sheet the system restores.
     */
    public BottomSheetSendMessageToAttendeeFragment(Context context, UserAvatar userAvatar, String receiverId){

        this.context = context;
        this.userAvatar = userAvatar;
        this.receiverId = receiverId;
        Bundle bundle = new Bundle();
        bundle.putString("receiverId", receiverId);
        setArguments(bundle);

    }

    /**
     * A target that does not implement NewMessageNotify is logged and ignored, and a null target
     * leaves the field null; the context is stored only after super.onAttach.
     */
    @Override
    public void onAttach(Context context) {

        try{
            // send message notify
            newMessageNotify = (NewMessageNotify) getTargetFragment();
        }catch (ClassCastException e){
            Log.d("Tag", "onAttach" + e.getMessage());
        }
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // remove grey transparent of elements below the bottom sheet
        window.setBackgroundDrawableResource(R.color.mdtp_transparent_black);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // The constructor with a receiver always puts this key into the arguments.
        receiverId = getArguments().getString("receiverId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_message_to_attendee, container, false);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL,R.style.CustomBottomSheetDialogTheme);
        // The context is the one from onAttach, which has replaced the constructor's by this
        // point.
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        avatarImageView = view.findViewById(R.id.avatarAttendeeView);
        btnSendMessage = view.findViewById(R.id.btnSendMessage);
        edtMessageContent = view.findViewById(R.id.edtMessageContent);
        lytContent = view.findViewById(R.id.lytContent);
        edtMessageTitle = view.findViewById(R.id.edtMessageTitle);
        lyt = view.findViewById(R.id.lyt);

        // The avatar comes from the constructor only; a sheet restored by the system shows none.
        if (userAvatar != null)
            avatarImageView.setAvatar(userAvatar);


        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, including the one triggered by a successful send.
        sent = false;
    }

    /**
     * Unlike the recipient-picker sheet, the title is sent as typed even when empty, and the
     * parent message id is set to null explicitly.
     */
    private void createSendMessageModel(){
        messageSendModel = new MessageSendModel();
        messageSendModel.setFkReceiverId(receiverId);
        // Line breaks become HTML breaks, so "a\nb" is sent as "a<br/>b".
        messageSendModel.setContent(edtMessageContent.getText().toString().replaceAll("\\n", "<br/>"));
        messageSendModel.setTitle(edtMessageTitle.getText().toString());
        messageSendModel.setFkParentMessageId(null);
    }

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
                            // The flag is set before dismiss so it is true until onDismiss resets
                            // it.
                            sent = true;
                            dismiss();
                        }else{
                            // After a token refresh the sheet stays open, so the user can tap send
                            // again.
                            if (response.code() == 602 || response.code() == 401){
                                preferenceManager.refreshToken();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendResponseModel> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first click in each 1000 ms window is passed on, which stops a double tap from
        // sending twice.
        RxView.clicks(btnSendMessage)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(t -> {
                    // prevent keystroke during send action, hide keyboard
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(lyt.getWindowToken(), 0);
                    // Only an empty content field blocks sending; whitespace-only content and an
                    // empty title both pass.
                    if (edtMessageContent.length() == 0){
                        lytContent.setError(" ");
                    }else{
                        sendMessage();
                    }
                });
        // While pressed, ancestors may not intercept the touch, so the field scrolls its own text;
        // the block is released on ACTION_UP.
        edtMessageContent.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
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

                // Any character clears the content error; emptying the field sets the error text
                // to an empty string.
                if (!TextUtils.isEmpty(s)){
                    lytContent.setError(null);
                }else{
                    lytContent.setError("");
                }

            }
        });
        // Same touch handling as the content field, applied to the title field.
        edtMessageTitle.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

    }

    /**
     * Contract for the target fragment, which is read in onAttach.
     */
    public interface NewMessageNotify{
        void showSnackBar(String txtMessage);
    }
}

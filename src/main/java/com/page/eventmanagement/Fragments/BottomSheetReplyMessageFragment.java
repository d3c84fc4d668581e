/*
 * Bottom sheet dialog for replying to one message: it shows an avatar and a text field and posts
 * the reply through the API. The conversation, parent message and sender ids come from the
 * constructor and are also stored in the arguments, and onAttach reads them back from there.
 * onStart wires the reply button, throttled to one click per second, which checks the text and
 * calls sendMessage. sendMessage addresses the reply to the original sender under the parent
 * message and, on success while attached, hands the model to the target fragment through
 * NotifyAdapter. The sheet closes on any response from the server.
 */
package com.page.eventmanagement.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.LoadingHelper;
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

public class BottomSheetReplyMessageFragment extends BottomSheetDialogFragment {
    private IApi apiInterface;
    private PreferenceManager preferenceManager;
    private UserAvatar userAvatar;
    private Button btnReply;
    /**
     * senderId is the sender of the original message, who becomes the receiver of the reply.
     */
    private String conversationId, parentMessageId, senderId;
    private TextInputEditText edtMessageContent;
    private MessageSendModel messageSendModel;
    private boolean isDismiss = false;
    private NotificationManagerCompat notificationManager;
    private AvatarImageView avatarImageView;
    private NotifyAdapter notifyAdapter;
    private Context context;
    private TextInputLayout lytContent;
    private CoordinatorLayout coordinatorLyt;

    public BottomSheetReplyMessageFragment(Context context, UserAvatar userAvatar, String conversationId, String parentMessageId, String senderId) {
        this.context = context;
        this.userAvatar = userAvatar;
        this.conversationId = conversationId;
        this.parentMessageId = parentMessageId;
        this.senderId = senderId;
        // Kept in the arguments too, so a sheet the system recreates reads them back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putString("conversationId", conversationId);
        arguments.putString("parentMessageId", parentMessageId);
        arguments.putString("senderId", senderId);
        setArguments(arguments);
    }

    /**
     * Used by the framework when it recreates the sheet; the ids are then restored from the
     * arguments in onAttach.
     */
    public BottomSheetReplyMessageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottom_sheet_message_reply, container, false);
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

        // Built from the context stored in onAttach.
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
        avatarImageView = view.findViewById(R.id.avatarAttendeeView);
        btnReply = view.findViewById(R.id.btnReply);
        edtMessageContent = view.findViewById(R.id.edtMessageContent);
        lytContent = view.findViewById(R.id.lytContent);
        coordinatorLyt = view.findViewById(R.id.coordinatorLyt);
        // A sheet the system recreates has no avatar (it is not kept in the arguments) and shows none.
        if (userAvatar != null)
            avatarImageView.setAvatar(userAvatar);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Gives the dialog window a transparent dark background behind the sheet.
        dialog.getWindow().setBackgroundDrawableResource(R.color.mdtp_transparent_black);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateDialog builds the dialog, so the theme applies to it.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onAttach(Context context) {
        try {
            // The caller must set a target fragment that implements NotifyAdapter for a successful
            // send to be reported. A failed cast is only logged and leaves notifyAdapter null.
            notifyAdapter = (NotifyAdapter) getTargetFragment();
        } catch (ClassCastException e) {
            Log.d("Tag", "onAttach" + e.getMessage());
        }

        super.onAttach(context);
        this.context = context;
        // Arguments are read even when the constructor set the fields, so both creation paths end
        // with the same values.
        conversationId = getArguments().getString("conversationId");
        parentMessageId = getArguments().getString("parentMessageId");
        senderId = getArguments().getString("senderId");
    }

    @Override
    public void onStart() {
        super.onStart();


        // Only the first click in each 1000 ms window passes. Example: taps at 0, 400 and 1200 ms
        // send twice, at 0 and 1200.
        RxView.clicks(btnReply)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    // Rejects text that is empty or only whitespace, since trim() turns "   " into
                    // "", which matches the empty pattern.
                    if (!edtMessageContent.getText().toString().equals("") && !edtMessageContent.getText().toString().trim().matches("")) {
                        sendMessage();
                    } else {
                        lytContent.setError(" ");
                    }
                });

        // While a finger is down the parent stops intercepting touches, so the text field can
        // scroll inside the sheet; returning false keeps normal text handling.
        edtMessageContent.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        edtMessageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears the error set by the reply button, and emptying the field sets it
                // again.
                if (!TextUtils.isEmpty(s)) {
                    lytContent.setError(null);
                } else {
                    lytContent.setError("");
                }
            }
        });

    }

    /**
     * The text is wrapped in a paragraph tag. Title and contact person are not set here, so the
     * call sends whatever the model holds for them by default.
     */
    private void createSendMessageModel() {
        messageSendModel = new MessageSendModel();
        messageSendModel.setFkReceiverId(senderId);
        messageSendModel.setContent("<p>" + edtMessageContent.getText().toString() + "</p>");
        messageSendModel.setFkParentMessageId(parentMessageId);
    }

    private void sendMessage() {
        // The loading dialog is hidden on both success and failure.
        LoadingHelper.showLoadingDialog(context);
        createSendMessageModel();
        Call<MessageSendResponseModel> call = apiInterface.sendMessage(
                preferenceManager.getToken(),
                messageSendModel.getContent(),
                messageSendModel.getTitle(),
                messageSendModel.getFkReceiverId(),
                messageSendModel.getFkParentMessageId(),
                messageSendModel.getFkContactPersonId());
        call.enqueue(new Callback<MessageSendResponseModel>() {
            @Override
            public void onResponse(Call<MessageSendResponseModel> call, Response<MessageSendResponseModel> response) {
                if (response.isSuccessful()) {
                    // Reported only while attached, so a reply finishing after the sheet is gone
                    // does not reach the target.
                    notificationManager = NotificationManagerCompat.from(context);
                    if (isAdded()) {
                        notifyAdapter.notifyAdapter(messageSendModel);
                    }
                } else if (response.code() == 602 || response.code() == 401) {
                    preferenceManager.refreshToken();
                }
                LoadingHelper.hideLoadingDialog();
                dismiss();
            }

            @Override
            public void onFailure(Call<MessageSendResponseModel> call, Throwable t) {
                // The sheet stays open with the text, so the reply can be sent again.
                LoadingHelper.hideLoadingDialog();
            }
        });
    }

    /**
     * Implemented by the target fragment; it receives the model of a reply the server accepted.
     */
    public interface NotifyAdapter {
        void notifyAdapter(MessageSendModel messageSendModel);
    }
}

/*
 * Binds a list of MessageModel rows into message_item cards in two modes, chosen by the type
 * passed to the constructor: inbox mode and every other mode. Each row shows the other party's
 * name and avatar, the send date, the content rendered as HTML and a colored status bar. A
 * throttled tap opens MessageDetailsActivity with the row's fields as extras. In inbox mode an
 * unread row is also marked read through markConversationAsRead, and that callback clears the
 * row's indicator, updates the shared model and rebinds the list. The list is kept by reference,
 * so removeItem and addItemOnFirstPosition change the caller's list as well.
 */
package com.page.eventmanagement.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Activities.MessageDetailsActivity;
import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.MessageHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Messages.MessageModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagesAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, stored without copying; removeItem and addItemOnFirstPosition mutate it,
     * and getItemCount reads its current size.
     */
    private List<MessageModel> messages;
    private PreferenceManager preferenceManager;
    private Context context;
    /**
     * Compared with Constants.INBOX_TYPE in onBindViewHolder: an equal value selects the inbox
     * branch with unread handling, and any other value selects the branch that opens details as a
     * deleted message.
     */
    private int type;
    private IApi apiInterface;
    private MessageHelper messageHelper;
    public MessagesAdapter(Context context, List<MessageModel> messages, int type) {
        this.context = context;
        this.messages = messages;
        this.preferenceManager = new PreferenceManager(context);
        this.type = type;
        apiInterface = Api.getAPI();
        this.messageHelper = new MessageHelper(context);
    }

    /**
     * Only view type 0 is handled. getItemViewType isn't overridden, so RecyclerView's default of
     * 0 sends every row to the inflate case; any other type would return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the item view itself; parent
                // only supplies the layout params.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.message_item, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a position within 0..getItemCount()-1, which holds as long as every
        // list change is followed by a notify call.
        MessageModel model = messages.get(position);
        if (type != Constants.INBOX_TYPE) {


            // Shows the other party. When the current user sent the message, the receiver's name
            // and avatar are shown; otherwise the sender's are.
            if (messageHelper.isCurrentUserSender(model.getSender().getId())) {
                ((MyViewHolder) holder).txtUsername.setText(model.getReceiver().getFirstName() + " " + model.getReceiver().getLastName());

                // The avatar combines the image URL resolved from the avatar name, the value
                // getAvatar derives from the full name, and the primary color. A new one is set on
                // every bind, so a recycled holder never keeps an earlier row's avatar.
                UserAvatar avatar = new UserAvatar(preferenceManager.getImageUrl(model.getReceiver().getAvatarName()),
                        preferenceManager.getAvatar(model.getReceiver().getFirstName() + " " + model.getReceiver().getLastName()),
                        true,
                        preferenceManager.getPrimaryColor()
                );
                ((MyViewHolder) holder).avatarView.setAvatar(avatar);
            } else {
                ((MyViewHolder) holder).txtUsername.setText(model.getSender().getFirstName() + " " + model.getSender().getLastName());
                UserAvatar avatar = new UserAvatar(preferenceManager.getImageUrl(model.getSender().getAvatarName()),
                        preferenceManager.getAvatar(model.getSender().getFirstName() + " " + model.getSender().getLastName()),
                        true,
                        preferenceManager.getPrimaryColor()
                );
                ((MyViewHolder) holder).avatarView.setAvatar(avatar);
            }
            ((MyViewHolder) holder).txtDate.setText(DateTime.getDate(model.getSendOn()));
            ((MyViewHolder) holder).txtMessage.setText(messageHelper.displayHTML(model.getContent()));
        ((MyViewHolder) holder).viewStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
            // Rows on this path always get the red bar, because setIndicatorColorForUnreadMessage
            // runs only in the inbox branch. throttleFirst lets only the first tap in each 1000 ms
            // window through: taps at 0 ms and 600 ms open the screen once, and a tap at 1200 ms
            // opens it again.
            RxView.clicks(((MyViewHolder) holder).lyt)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // The details screen gets deleted-message extras here: messageType is
                        // DELETE_TYPE and isDeleted is true. It is started without a result,
                        // unlike on the inbox path.
                        Intent intent = new Intent(context, MessageDetailsActivity.class);
                        intent.putExtra("senderName", model.getSender().getFirstName() + " " + model.getSender().getLastName());
                        intent.putExtra("sendOn", model.getSendOn());
                        intent.putExtra("messageContent", model.getContent());
                        intent.putExtra("isUnread", model.getIsUnread());
                        intent.putExtra("messageType", Constants.DELETE_TYPE);
                        intent.putExtra("senderId", model.getSender().getId());
                        intent.putExtra("receiverId", model.getReceiver().getId());
                        intent.putExtra("conversationId", model.getConversationId());
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("receiverName", model.getReceiver().getFirstName() + " " + model.getReceiver().getLastName());
                        intent.putExtra("isDeleted", true);
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("avatarNameReceiver", model.getReceiver().getAvatarName());
                        intent.putExtra("avatarNameSender", model.getSender().getAvatarName());
                        context.startActivity(intent);

                    });

        } else {
            // Makes the same other-party choice as above, but by comparing the sender id with
            // Constants.CURRENT_USER directly. CURRENT_USER must be set before binding, or getId()
            // fails.
            if (model.getSender().getId().equals(Constants.CURRENT_USER.getId())) {

                ((MyViewHolder) holder).txtUsername.setText(model.getReceiver().getFirstName() + " " + model.getReceiver().getLastName());
                UserAvatar avatar = new UserAvatar(preferenceManager.getImageUrl(model.getReceiver().getAvatarName()),
                        preferenceManager.getAvatar(model.getReceiver().getFirstName() + " " + model.getReceiver().getLastName()),
                        true,
                        preferenceManager.getPrimaryColor()
                );
                ((MyViewHolder) holder).avatarView.setAvatar(avatar);
            } else {

                ((MyViewHolder) holder).txtUsername.setText(model.getSender().getFirstName() + " " + model.getSender().getLastName());

                UserAvatar avatar = new UserAvatar(preferenceManager.getImageUrl(model.getSender().getAvatarName()),
                        preferenceManager.getAvatar(model.getSender().getFirstName() + " " + model.getSender().getLastName()),
                        true,
                        preferenceManager.getPrimaryColor()
                );
                ((MyViewHolder) holder).avatarView.setAvatar(avatar);
            }
            ((MyViewHolder) holder).txtDate.setText(DateTime.getDate(model.getSendOn()));
            ((MyViewHolder) holder).txtMessage.setText(messageHelper.displayHTML(model.getContent()));
            // The green unread state is shown only for messages the current user received; an
            // unread message the user sent shows gray. Calling this on every bind also resets bold
            // text left on a recycled holder.
            setIndicatorColorForUnreadMessage(model.getIsUnread() && !model.getSender().getId().equals(Constants.CURRENT_USER.getId()), holder);
            // Inbox taps are throttled to one per 3000 ms, which also spaces out the mark-read
            // requests a tap can start.
            RxView.clicks(((MyViewHolder) holder).lyt)
                    .throttleFirst(3000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // startActivityForResult below needs context to be an Activity, or the
                        // cast throws ClassCastException. The result returns to that Activity
                        // under request code 3. Only this path sends parentMessageId, and it sets
                        // isDeleted to false.
                        Intent intent = new Intent(context, MessageDetailsActivity.class);
                        intent.putExtra("senderName", model.getSender().getFirstName() + " " + model.getSender().getLastName());
                        intent.putExtra("sendOn", model.getSendOn());
                        intent.putExtra("messageContent", model.getContent());
                        intent.putExtra("isUnread", model.getIsUnread());
                        intent.putExtra("senderId", model.getSender().getId());
                        intent.putExtra("receiverId", model.getReceiver().getId());
                        intent.putExtra("receiverName", model.getReceiver().getFirstName() + " " + model.getReceiver().getLastName());
                        intent.putExtra("messageType", Constants.INBOX_TYPE);
                        intent.putExtra("conversationId", model.getConversationId());
                        intent.putExtra("parentMessageId", model.getPkMessageId());
                        intent.putExtra("isDeleted", false);
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("avatarNameReceiver", model.getReceiver().getAvatarName());
                        intent.putExtra("avatarNameSender", model.getSender().getAvatarName());
                        ((Activity) context).startActivityForResult(intent, 3);

                        // Only unread rows trigger the request, and it marks the whole
                        // conversation read, not just this message. The request is enqueued after
                        // the activity is started and completes asynchronously.
                        if (model.getIsUnread()) {
                        Log.d("s31 ", model.getPkMessageId());

                            markMessageReadConversation(model, holder);
                        }
                    });
        }
    }

    /**
     * true sets a green bar and bolds the name, message and date. false turns the bar gray and
     * sets the message and date back to normal; the name is bold in the layout.
     */
    private void setIndicatorColorForUnreadMessage(boolean isUnread, RecyclerView.ViewHolder holder) {


        // Rows are recycled, so the else branch must undo the bold look. Passing an already bold
        // typeface with NORMAL would keep it bold, so a normal-style variant is created from it
        // first.
        if (isUnread) {
            ((MyViewHolder) holder).viewStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
            ((MyViewHolder) holder).txtUsername.setTypeface(((MyViewHolder) holder).txtUsername.getTypeface(), Typeface.BOLD);
            ((MyViewHolder) holder).txtMessage.setTypeface(((MyViewHolder) holder).txtMessage.getTypeface(), Typeface.BOLD);
            ((MyViewHolder) holder).txtDate.setTypeface(((MyViewHolder) holder).txtDate.getTypeface(), Typeface.BOLD);
        } else {
            ((MyViewHolder) holder).viewStatus.setBackgroundColor(context.getResources().getColor(R.color.gray));
            ((MyViewHolder) holder).txtMessage.setTypeface(Typeface.create(((MyViewHolder) holder).txtMessage.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            ((MyViewHolder) holder).txtDate.setTypeface(Typeface.create(((MyViewHolder) holder).txtDate.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Holds the row's views, looked up once per inflated view so later binds reuse them.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtUsername, txtDate, txtMessage;
        private AvatarImageView avatarView;
        private View viewStatus;
        private CardView cardMessage;
        private LinearLayout lyt;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtUsername = itemView.findViewById(R.id.txtMessageUserName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            avatarView = itemView.findViewById(R.id.avatarUser);
            viewStatus = itemView.findViewById(R.id.viewStatusMessage);
            cardMessage = itemView.findViewById(R.id.cardMessage);
            lyt = itemView.findViewById(R.id.lytLinear);
        }
    }

    /**
     * Marks a single message read by its message id. It handles success and token refresh the same
     * way as markMessageReadConversation does.
     */
    private void markMessageRead(MessageModel message, RecyclerView.ViewHolder holder) {

        apiInterface.markRead(preferenceManager.getToken(), message.getPkMessageId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("s31",String.valueOf(response.code()));
                Log.d("s31 ", message.getPkMessageId());

                if (response.isSuccessful()) {
                    setIndicatorColorForUnreadMessage(false, holder);
                    message.setIsUnread(false);
                    notifyDataSetChanged();
                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Marks every message of the row's conversation read on the server. On success it switches the
     * holder to the read look, clears the flag on the shared model so later binds keep the row
     * read, and rebinds all rows. A 602 or 401 refreshes the stored token without retrying, so the
     * row stays unread until the next tap. Network failures are ignored.
     */
    private void markMessageReadConversation(MessageModel message, RecyclerView.ViewHolder holder) {

        apiInterface.markConversationAsRead(preferenceManager.getToken(), message.getConversationId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("s31",String.valueOf(response.code()));
                Log.d("s31 ", message.getPkMessageId());

                if (response.isSuccessful()) {
                    setIndicatorColorForUnreadMessage(false, holder);
                    message.setIsUnread(false);
                    notifyDataSetChanged();
                } else {
                    if (response.code() == 602 || response.code() == 401) {
                        preferenceManager.refreshToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }


    /**
     * Returns the message id of the row at position; an out-of-range position makes List.get throw
     * IndexOutOfBoundsException.
     */
    public String getMessageId(int position) {
        return messages.get(position).getPkMessageId();
    }

    /**
     * Returns the conversation id of the row at position, with the same range rule as
     * getMessageId.
     */
    public String getConversationId(int position) {
        return messages.get(position).getConversationId();
    }


    /**
     * Removes the item from the shared list first, then reports only that position, so later rows
     * shift up by one. For example, removing position 2 of 5 moves rows 3 and 4 to positions 2 and
     * 3.
     */
    public void removeItem(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Adding at index size appends the item: with 4 messages it lands at index 4, which
     * notifyItemInserted reports. notifyDataSetChanged then rebinds every row as well.
     */
    public void addItemOnFirstPosition(MessageModel item) {
        messages.add(messages.size(), item);
        notifyItemInserted(messages.size() - 1);
        notifyDataSetChanged();
    }
}

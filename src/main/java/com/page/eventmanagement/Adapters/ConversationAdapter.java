/*
 * Renders a chat conversation, placing each message bubble on one side or the other depending on
 * whether the current user sent it. Messages come from a list held by reference. addToTop inserts
 * an older batch ahead of the existing messages, and addMessage appends a locally built message
 * the current user just sent. Each bind renders the content as HTML through the message helper and
 * shows the send time on the matching side.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Helpers.Constants;
import com.page.eventmanagement.Helpers.DateTime;
import com.page.eventmanagement.Helpers.MessageHelper;
import com.page.eventmanagement.Models.Messages.MessageModel;
import com.page.eventmanagement.Models.Messages.SendMessage.MessageSendModel;
import com.page.eventmanagement.R;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.MyViewHolder>{
    private Context context;
    private List<MessageModel> messages;
    private MessageHelper messageHelper;


    public ConversationAdapter(Context context, List<MessageModel> messages) {
        this.context = context;
        this.messages = messages;
        messageHelper = new MessageHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_content_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        MessageModel message = messages.get(position);

        holder.txtContent.setText(messageHelper.displayHTML(message.getContent()));
        // Both branches set every background, colour, visibility, margin and alignment rule,
        // because recycled holders keep whatever the previous message set. Removing the opposite
        // rule matters, since a bubble with both ALIGN_PARENT_START and ALIGN_PARENT_END would
        // span the whole row.
        if(!messageHelper.isCurrentUserSender(message.getFkSenderId())){
            holder.lyt.setBackground(context.getDrawable(R.drawable.chat_receiver_bubble));
            holder.txtContent.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtDateReceived.setVisibility(View.VISIBLE);
            holder.txtTimeReceived.setVisibility(View.VISIBLE);
            holder.txtTimeReceived.setText(DateTime.getTimeAndDate(message.getSendOn()));
            holder.txtDateSent.setVisibility(View.GONE);
            holder.txtTimeSent.setVisibility(View.GONE);
            // Received bubbles keep 150 px free on the right and hug the start edge.
            holder.params.setMargins(0,0,150,0);
            holder.params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.params.addRule(RelativeLayout.ALIGN_PARENT_START);
            holder.params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }else{
            holder.lyt.setBackground(context.getDrawable(R.drawable.chat_sender_bubble));
            holder.txtContent.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDateReceived.setVisibility(View.GONE);
            holder.txtTimeReceived.setVisibility(View.GONE);
            holder.txtDateSent.setVisibility(View.VISIBLE);
            holder.txtTimeSent.setVisibility(View.VISIBLE);
            holder.txtDateSent.setText(DateTime.getTimeAndDate(message.getSendOn()));
            // Sent bubbles mirror that: 150 px free on the left, aligned to the end edge, white
            // text on the sender bubble.
            holder.params.setMargins(150,0,0,0);
            holder.params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.params.addRule(RelativeLayout.ALIGN_PARENT_END);
            holder.params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        // The params object is the one taken from the view in the holder; setting it again makes
        // the view lay out with the changed margins and rules.
        holder.lyt.setLayoutParams(holder.params);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtContent;
        private TextView txtDateSent;
        private TextView txtTimeSent;
        private TextView txtTimeReceived;
        private TextView txtDateReceived;
        private RelativeLayout lyt;
        private RelativeLayout.LayoutParams params;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtContent = itemView.findViewById(R.id.txtMessageContent);
            txtDateSent = itemView.findViewById(R.id.txtDateSend);
            txtTimeSent = itemView.findViewById(R.id.txtTimeSent);
            txtTimeReceived = itemView.findViewById(R.id.txtTimeReceived);
            txtDateReceived = itemView.findViewById(R.id.txtDateReceived);
            lyt = itemView.findViewById(R.id.typeLyt);
            // Fetched once per holder and changed in every bind; the cast requires the bubble's
            // parent to be a RelativeLayout.
            params = (RelativeLayout.LayoutParams) lyt.getLayoutParams();


        }
    }

    /**
     * Builds the model locally with the current user as sender and the current date as send time,
     * so onBindViewHolder draws it on the sender side.
     */
    public void addMessage(MessageSendModel message){
        MessageModel newMessage = new MessageModel();
        newMessage.setFkSenderId(Constants.CURRENT_USER.getId());
        newMessage.setContent(message.getContent());
        newMessage.setFkReceiverId(message.getFkReceiverId());
        newMessage.setSendOn(DateTime.getCurrentDate());
        // Adding at index size() appends to the end; after the add, the new item sits at size() -
        // 1, which is the index passed to the insert notice.
        messages.add(messages.size(),newMessage);
        notifyItemInserted(messages.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Inserts each element at its own index, which keeps the batch's order ahead of the existing
     * messages. Example: existing [x, y] and batch [a, b] give [a, x, y], then [a, b, x, y], with
     * insert notices at 0 and then 1. The parameter shadows the field, so this.messages is the
     * adapter's list.
     */
    public void addToTop(List<MessageModel> messages){
        for(int i = 0; i < messages.size(); i++){
            this.messages.add(i,messages.get(i));
            notifyItemInserted(i);
        }
    }
}

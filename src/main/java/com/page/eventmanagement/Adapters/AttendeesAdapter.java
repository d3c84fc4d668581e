/*
 * Lists event attendees with an avatar, name, company and a QR-code icon whose tint shows whether
 * the attendee is marked present. Each bind builds a UserAvatar from preference helpers. It also
 * wires a throttled message button that opens a bottom sheet addressed to that attendee, and sets
 * a click on the QR icon that shows a popup explaining its state. The message button casts the
 * context to ScheduleActivity to reach its fragment manager, so the adapter must be created with
 * that activity as its context.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.Activities.ScheduleActivity;
import com.page.eventmanagement.Fragments.BottomSheetSendMessageToAttendeeFragment;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Models.Attendees.AttendeeModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AttendeesAdapter extends  RecyclerView.Adapter<AttendeesAdapter.MyViewHolder> {
    private Context context;
    private List<AttendeeModel> attendees;
    private BottomSheetSendMessageToAttendeeFragment bottomSheetSendMessageFragment;
    private PreferenceManager preferenceManager;
    public AttendeesAdapter(Context context, List<AttendeeModel> attendees)
    {
        this.context = context;
        // The list is stored as given, and all reads in the bind and click code go through this
        // field.
        this.attendees = attendees;

        preferenceManager = new PreferenceManager(context);

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final AttendeeModel attendee = attendees.get(position);
        // The avatar is built once per bind and used both for the row and for the message sheet,
        // so the sheet shows the same picture as the row.
        UserAvatar user = new UserAvatar(preferenceManager.getImageUrl(attendee.getAvatar()),preferenceManager.getAvatar(attendee.getName()),true,preferenceManager.getAvatarBgColor());
        holder.avatarView.setAvatar(user);

        holder.txtName.setText(attendees.get(position).getName());
        holder.txtCompanyName.setText(attendees.get(position).getCompany());

        // throttleFirst lets the first tap through and drops further taps for the next 1000 ms, so
        // a quick double tap opens one sheet, not two.
        RxView.clicks(holder.btnSendMessage).throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe(unit -> {
            // The recipient id is read from the list at tap time using the bound position; each
            // accepted tap creates a new sheet and stores it in the field, replacing the previous
            // one.
            bottomSheetSendMessageFragment = new BottomSheetSendMessageToAttendeeFragment(context,user,attendees.get(position).getId());
            // An empty tag is passed; the cast throws ClassCastException if the context is any
            // other kind of activity.
            bottomSheetSendMessageFragment.show(((ScheduleActivity)context).getSupportFragmentManager(),"");
        });

        // The tint is set on every bind, in both branches, because recycled rows would otherwise
        // keep the colour of the attendee they showed before.
        setColorOfQRCode(attendee,holder);

        holder.imgQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayPopupWindow(view,attendee);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }


    /**
     * MULTIPLY blends the colour with the icon's pixels, so dark parts stay dark and only the
     * lighter parts take the green or gray.
     */
    private void setColorOfQRCode(AttendeeModel model, MyViewHolder holder){
        if(model.getIsPresent()){
            holder.imgQRCode.setColorFilter(ContextCompat.getColor(context, R.color.green), android.graphics.PorterDuff.Mode.MULTIPLY);
        }else{
            holder.imgQRCode.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Builds a fresh popup per tap, so its message depends only on the attendee's present flag at
     * the moment of the tap.
     */
    private void displayPopupWindow(View anchorView, AttendeeModel model) {
        PopupWindow popup = new PopupWindow(context);
        // Inflated without a parent, so the XML root's size attributes are not applied; that is
        // why width and height are set explicitly below.
        View layout = LayoutInflater.from(context).inflate(R.layout.popup_window, null);
        TextView helpText = layout.findViewById(R.id.helpText);
        if(model.getIsPresent()){
            helpText.setText(context.getResources().getString(R.string.qr_code_approved_attendee_confirmed));
        }else{
            helpText.setText(context.getResources().getString(R.string.qr_code_not_scanned));
        }
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Show anchored to the clicked view
        popup.showAsDropDown(anchorView);
    }

    /**
     * Swaps in a new list reference and rebinds all rows, which also rewires each row's click
     * handlers to the new data.
     */
    public void setList(List<AttendeeModel> attendees){
        this.attendees = attendees;
        notifyDataSetChanged();
    }
    /**
     * Its fields are private, but the outer adapter can still reach them because this is an inner
     * class.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView avatarView;
        private TextView txtName;
        private CardView cardAttendee;
        private ImageButton btnSendMessage;
        private TextView txtCompanyName;
        private ImageView imgQRCode;
        public MyViewHolder(@NonNull View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatarAttendeeView);
            txtName = view.findViewById(R.id.txtName);
            cardAttendee = view.findViewById(R.id.cardAttendee);
            btnSendMessage = view.findViewById(R.id.btnSendMessage);
            txtCompanyName = view.findViewById(R.id.txtCompanyName);
            imgQRCode = view.findViewById(R.id.imgQRCode);
        }
    }

}

/*
 * Shows attendees for an administrator view: avatar, name, company and a QR-code icon tinted by
 * whether each attendee is present. The caller can mark an attendee present by id through
 * setQRCodeStyle. That method changes the model objects in the shared list and rebinds, so the
 * icon turns green. Tapping the icon opens a popup whose text matches the present flag at that
 * moment. The list is kept by reference and can be replaced via setList.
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

import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Fragments.BottomSheetSendMessageToAttendeeFragment;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.Attendees.AttendeeModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.List;

public class AttendeesForCifAdminAdapter extends  RecyclerView.Adapter<AttendeesForCifAdminAdapter.MyViewHolder> {
    private Context context;
    private List<AttendeeModel> attendees;
    private BottomSheetSendMessageToAttendeeFragment bottomSheetSendMessageFragment;
    private PreferenceManager preferenceManager;
    private IApi apiInterface;

    public AttendeesForCifAdminAdapter(Context context, List<AttendeeModel> attendees){
        this.context = context;
        // The list is stored as given, so setQRCodeStyle's changes to its items are visible to the
        // caller as well.
        this.attendees = attendees;
        preferenceManager = new PreferenceManager(context);
        apiInterface = Api.getAPI();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // Uses its own row layout, which must still contain every id the holder looks up,
        // including btnSendMessage; any id missing from it leaves that field null.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_item_for_cif_admin,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final AttendeeModel attendee = attendees.get(position);
        // The avatar is rebuilt on each bind from the attendee's avatar and name, through the
        // preference helper.
        UserAvatar user = new UserAvatar(preferenceManager.getImageUrl(attendee.getAvatar()),preferenceManager.getAvatar(attendee.getName()),true,preferenceManager.getAvatarBgColor());
        holder.avatarView.setAvatar(user);
        holder.txtName.setText(attendees.get(position).getName());
        holder.txtCompanyName.setText(attendees.get(position).getCompany());
        // Re-tinting on every bind keeps recycled rows from showing the previous attendee's
        // presence colour.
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
     * Matches by id with equals, so a null attendeeId marks nobody. Every entry with that id is
     * marked, and each match triggers its own full rebind. Example: ids [a, b, a] with attendeeId
     * a sets items 0 and 2 present and calls notifyDataSetChanged twice.
     */
    public void setQRCodeStyle(int position, String attendeeId) {

        for (AttendeeModel model : attendees) {
            if (model.getId().equals(attendeeId)) {
                // Presence is only ever set to true here; nothing in this adapter sets it back to
                // false.
                model.setIsPresent(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Green for present, dark gray otherwise; MULTIPLY keeps the icon's shape and shading while
     * changing its hue.
     */
    private void setColorOfQRCode(AttendeeModel model, MyViewHolder holder){
        if(model.getIsPresent()){
            holder.imgQRCode.setColorFilter(ContextCompat.getColor(context, R.color.green), android.graphics.PorterDuff.Mode.MULTIPLY);
        }else{
            holder.imgQRCode.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * A new popup is built on each tap, so its text reflects the present flag as it is at tap
     * time, including changes made by setQRCodeStyle.
     */
    private void displayPopupWindow(View anchorView, AttendeeModel model) {
        PopupWindow popup = new PopupWindow(context);
        // Inflated with no parent, so the root's layout size is ignored; width and height are set
        // in code below.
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
     * Replaces the list reference and rebinds every row; a later setQRCodeStyle searches this new
     * list.
     */
    public void setList(List<AttendeeModel> attendees){
        this.attendees = attendees;
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView avatarView;
        private TextView txtName;
        private CardView cardAttendee;
        private ImageButton btnSendMessage;
        private TextView txtCompanyName;
        private ImageView imgQRCode;
        /**
         * Resolves the row's views once per inflation so each bind can reuse them.
         */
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

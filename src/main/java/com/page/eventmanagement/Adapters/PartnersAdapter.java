/*
 * Shows event partners as rows, each with a name and an avatar built from the partner's logo and
 * name. Each bind reads the partner at the given position and fills the holder's two views; rows
 * have no click handling.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Models.EventPartnerModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.List;

public class PartnersAdapter extends RecyclerView.Adapter<PartnersAdapter.MyViewHolder> {
    /**
     * The caller's list, stored without copying; changes to it appear only after the caller
     * notifies this adapter.
     */
    private List<EventPartnerModel> partners;
    private Context context;

    private PreferenceManager preferenceManager;


    public PartnersAdapter(Context context, List<EventPartnerModel> partners) {
        this.context = context;
        this.partners = partners;

        preferenceManager = new PreferenceManager(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {

        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.partner_item, parent, false);

        return new PartnersAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PartnersAdapter.MyViewHolder holder, int position) {
        // RecyclerView passes a position within 0..getItemCount()-1, which is the current size of
        // partners.
        EventPartnerModel item = partners.get(position);

        holder.txtName.setText(item.getName());

        // Unlike message rows, the color argument comes from getAvatarBgColor() instead of
        // getPrimaryColor(). A new UserAvatar is built on every bind, because recycled holders
        // keep the previous partner's avatar until this call.
        UserAvatar avatar = new UserAvatar(preferenceManager.getImageUrl(item.getLogo()),
                preferenceManager.getAvatar(item.getName()),
                true,
                preferenceManager.getAvatarBgColor()
        );
        holder.avatar.setAvatar(avatar);

    }


    @Override
    public int getItemCount() {
        return partners.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName;
        private AvatarImageView avatar;

        /**
         * Looks up the two views once per inflated row, so later binds reuse them instead of
         * searching again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            avatar = itemView.findViewById(R.id.avatar);

        }
    }


}

/*
 * Supplies user suggestions for an AutoCompleteTextView, drawing each with the user's full name
 * and an avatar. A fixed copy of the starting list is kept for searching, while the list handed to
 * ArrayAdapter is cleared and refilled with each filter result. A selection flag set by the caller
 * makes the next filter pass search only on the last typed character, then replaces the field's
 * text. The field's avatar view is hidden after each published result, and choosing a suggestion
 * puts the user's first name into the field.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Models.UserModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteUsersAdapter extends ArrayAdapter<UserModel> {

    private Context context;
    private List<UserModel> users;
    /**
     * Snapshot taken at construction; filtering always searches this copy, so users dropped from
     * the displayed list by one pass can come back in the next.
     */
    private List<UserModel> usersFullList;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Read on the filter's worker thread in performFiltering and cleared on the main thread in
     * publishResults.
     */
    private boolean isUserSelected;
    private PreferenceManager preferenceManager;
    private AvatarImageView avatar;

    public AutoCompleteUsersAdapter(Context context, List<UserModel> userModels, boolean isUserSelected, AutoCompleteTextView autoCompleteTextView, AvatarImageView avatar) {
        // ArrayAdapter keeps userModels as its backing list, the same object as users, so the
        // edits in publishResults change what getView reads through getItem.
        super(context,0,userModels);
        this.context = context;
        this.users = userModels;
        this.autoCompleteTextView = autoCompleteTextView;
        this.usersFullList = new ArrayList<>(users);

        preferenceManager = new PreferenceManager(context);
        this.isUserSelected = isUserSelected;
        this.avatar = avatar;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses the recycled row when there is one, inflating only on first use.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.auto_complete_user_item,parent,false);
        }

        TextView txtUserName = convertView.findViewById(R.id.txtUserName);
        AvatarImageView avatarView = convertView.findViewById(R.id.avatarView);
        RelativeLayout mainLayout = convertView.findViewById(R.id.mainlyt);

        UserModel user = getItem(position);
        // The avatar background uses the primary colour, not a per-user colour.
        UserAvatar img = new UserAvatar(preferenceManager.getImageUrl(user.getAvatarName()),preferenceManager.getAvatar(user.getFirstName() + " "+user.getLastName()),true,preferenceManager.getPrimaryColor());
        if(user != null){
            txtUserName.setText(user.getFirstName()+" "+user.getLastName());
            avatarView.setAvatar(img);
        }

        return convertView;
    }

    /**
     * Sets the flag that the next filter pass consumes to restart the search; publishResults
     * clears it.
     */
    public void setUserIsSelected(){
        isUserSelected = true;
    }

    /**
     * True while a selection-triggered restart is still pending, that is, until the next
     * publishResults runs.
     */
    public boolean getUserSelection(){
        return isUserSelected;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Needs a non-empty constraint, since the last character is taken at index length - 1.
            // Example: "Anna Lee" becomes "e".
            if(isUserSelected){
                // After a selection, restart the search from the last typed character
                String charString = String.valueOf(constraint);
                char lastChar = charString.charAt(charString.length() - 1);
                constraint = Character.toString(lastChar);
            }
            FilterResults results = new FilterResults();
            List<UserModel> suggestions = new ArrayList<>();
            // An empty constraint returns the whole snapshot.
            if(constraint == null || constraint.length() == 0){
                suggestions.addAll(usersFullList);
            }else{
                // Matching is a case-insensitive substring test on "first last". Example: the
                // pattern "n sm" matches John Smith, because "john smith" contains it. Trimming
                // means a leading or trailing space in the typed text is ignored.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for(UserModel user : usersFullList){
                    String fullName = user.getFirstName().toLowerCase() + " " + user.getLastName().toLowerCase();
                    if(fullName.contains(filterPattern)){
                        suggestions.add(user);
                    }
                }
            }

            results.values = suggestions;
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The field is reset here on the main thread, because performFiltering runs on a
            // worker thread.
            if(isUserSelected){
                isUserSelected = false;
                // Replaces the typed text with a single space and moves the cursor to after it.
                autoCompleteTextView.setText(" ");
                autoCompleteTextView.setSelection(autoCompleteTextView.length());
            }
            // Clearing and refilling keeps the same list object that ArrayAdapter holds instead of
            // replacing it.
            users.clear();
            users.addAll((List) results.values);
            notifyDataSetChanged();
            // The flag is false here in every case, so the avatar is hidden after each published
            // result.
            if(!isUserSelected)
                avatar.setVisibility(View.GONE);
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Text put into the field when a suggestion is chosen: the first name only, not the
            // full name shown in the row.
            return ((UserModel) resultValue).getFirstName();
        }
    };

    @Override
    public Filter getFilter() {
        return  filter;
    }
}

/*
 * Shows the profile of the other person in a conversation. From a sender id and a receiver id it
 * picks whichever is not the current user, fetches that user's details with the stored token, and
 * fills in the name, email, phone, position, company and avatar. In onStart the email and phone
 * rows become tappable and open a mail chooser or the dialer with the values shown. senderId and
 * receiverId are also kept in the fragment arguments so onAttach can restore them.
 */
package com.page.eventmanagement.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding4.view.RxView;
import com.page.eventmanagement.API.Api;
import com.page.eventmanagement.Helpers.MessageHelper;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;
import com.page.eventmanagement.Models.UserInfoModel;
import com.page.eventmanagement.R;

import imageview.avatar.com.avatarimageview.AvatarImageView;
import imageview.avatar.com.avatarimageview.UserAvatar;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDetailsFragment extends Fragment {

    private Context context;
    private TextView txtName, txtPhoneNumber, txtEmail, txtCompany, txtDateJoined, txtPosition;
    private PreferenceManager preferenceManager;
    private IApi apiInterface;
    /**
     * userDetailsId is the id of the user whose profile is shown; getUserInfo sets it before the
     * request.
     */
    private String senderId, senderName, receiverId, receiverName, userDetailsId, avatarNameReceiver, avatarNameSender;
    private int messageType;
    private UserInfoModel user;
    private AvatarImageView avatarView;
    private MessageHelper messageHelper;
    private RelativeLayout emailLyt, phoneLyt, lytCompany, lytPosition;

    public ProfileDetailsFragment(Context context,String senderId, String senderName, String receiverId,
                                  String receiverName, int messageType, String avatarNameReceiver, String avatarNameSender) {
        this.context = context;

        this.senderId = senderId;
        this.senderName = senderName;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.messageType = messageType;
        this.avatarNameReceiver = avatarNameReceiver;
        this.avatarNameSender = avatarNameSender;
        messageHelper = new MessageHelper(context);
        // Kept in the arguments too, so a fragment the system recreates reads them back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putString("senderId", senderId);
        arguments.putString("receiverId", receiverId);
        setArguments(arguments);
    }

    /**
     * Used when the system recreates the fragment. It then relies on the arguments set by the full
     * constructor, which onAttach reads back.
     */
    public ProfileDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        messageHelper = new MessageHelper(context);
        // getArguments must not be null here; the full constructor guarantees this by setting
        // them.
        senderId = getArguments().getString("senderId");
        receiverId = getArguments().getString("receiverId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);

        txtName = view.findViewById(R.id.txtName);
        txtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtCompany = view.findViewById(R.id.txtCompany);
        txtPosition = view.findViewById(R.id.txtPosition);

        avatarView = view.findViewById(R.id.avatarView);

        emailLyt = view.findViewById(R.id.emailLyt);
        phoneLyt = view.findViewById(R.id.phoneLyt);
        lytCompany = view.findViewById(R.id.lytCompany);
        lytPosition = view.findViewById(R.id.lytPosition);

        preferenceManager = new PreferenceManager(context);

        apiInterface = Api.getAPI();

        getUserInfo();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // throttleFirst lets only the first tap in each 500 ms window through, so a double tap
        // opens one chooser. The address is read from the text view at the moment of the tap.
        RxView.clicks(emailLyt).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { txtEmail.getText().toString() });
            // The chooser is shown with an empty title.
            startActivity(Intent.createChooser(emailIntent, ""));
        });

        RxView.clicks(phoneLyt).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {

            // ACTION_DIAL only opens the dialer with the number filled in; it does not place a
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + txtPhoneNumber.getText().toString()));
            startActivity(intent);
        });
    }

    private void getUserInfo(){

        // The profile shown is always the other party: if the current user is the sender, the
        // receiver's id is requested, otherwise the sender's.
        if(messageHelper.isCurrentUserSender(senderId)) {
            userDetailsId = receiverId;
        }else{
            userDetailsId = senderId;
        }

        apiInterface.getUserInfo(preferenceManager.getToken(), userDetailsId).enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if(response.isSuccessful()){
                    user = response.body();

                    txtName.setText(user.getFirstName() + " " + user.getLastName());
                    txtEmail.setText(user.getEmail());
                    // The three phone parts are joined with no separators, so the country part,
                    // middle part and direct number form one string.
                    txtPhoneNumber.setText(user.getCountryPhoneNumber() + user.getPhoneMiddlePart() + user.getDirectPhone());

                    txtPosition.setText(user.getPosition());

                    // The avatar uses the image URL for the user's avatar name plus a fallback
                    // built from the full name, tinted with the stored primary colour.
                    UserAvatar avatar = new UserAvatar(preferenceManager.getImageUrl(user.getAvatarName()),
                            preferenceManager.getAvatar(user.getFirstName() + " " + user.getLastName()), true,
                            preferenceManager.getPrimaryColor());
                    avatarView.setAvatar(avatar);

                    // A null position throws here and is caught, so both null and the literal
                    // "n/a" hide the position row.
                    try{
                        if(user.getPosition().equals("n/a"))
                            lytPosition.setVisibility(View.GONE);
                    }catch (NullPointerException e){
                        lytPosition.setVisibility(View.GONE);
                    }

                    // Without a company id the company row is hidden; otherwise the company name
                    // is filled in.
                    if(user.getFkCompanyId() == null)
                        lytCompany.setVisibility(View.GONE);
                    else
                        txtCompany.setText(user.getCompany());
                }else if(response.code() == 602 || response.code() == 401 ){
                    // On 401 or 602 this callback only refreshes the stored token and does not
                    // request the profile again.
                    preferenceManager.refreshToken();
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                // A network failure shows the exception message in a long toast.
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Supplies a two-page pager for one message: a conversation page and a profile-details page. Both
 * pages are built from the same message fields, passed once to the constructor. The constructor
 * only stores those values. getItem hands them to a new fragment for whichever page is requested,
 * and getPageTitle labels the pages from string resources.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.page.eventmanagement.Fragments.MessageDetailsFragment;
import com.page.eventmanagement.Fragments.ProfileDetailsFragment;
import com.page.eventmanagement.R;

public class MessageDetailsViewPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private TextView txtCurrentPage;
    private String senderName,senderId,messageContent,sendDate,receiverName,receiverId;
    private int messageType;
    private String conversationId,avatarNameReceiver,avatarNameSender;
    private String parentMessageId;
    private boolean isDeleted;
    private String title;
    public MessageDetailsViewPagerAdapter(Context context, FragmentManager fragmentManager, TextView txtCurrentPage,
                                          String senderName,  String senderId, String messageContent,
                                          String sendDate, String receiverName,String receiverId,int messageType,
                                          String conversationId,
                                          String parentMessageId,boolean isDeleted,String title,String avatarNameReceiver,String avatarNameSender) {
        // With this behaviour only the page on screen is resumed; the other page is held at the
        // started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this. context=context;
        this. txtCurrentPage=txtCurrentPage;
        this. senderName=senderName;
        this. senderId=senderId;
        this. receiverName=receiverName;
        this. receiverId=receiverId;
        this. sendDate=sendDate;
        this. messageContent=messageContent;
        this. messageType=messageType;
        this. conversationId=conversationId;
        this. parentMessageId=parentMessageId;
        this.isDeleted=isDeleted;
        this.title=title;
        this.avatarNameReceiver=avatarNameReceiver;
        this.avatarNameSender=avatarNameSender;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled as the profile page, matching the default branch in
        // getItem.
        if(position==0){
            return  context.getResources().getString(R.string.CONVERSATION);
        }else {
            return  context.getResources().getString(R.string.PROFILE_DETAILS);
        }
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // FragmentPagerAdapter calls getItem only when a page's fragment is not already
                // held by the fragment manager, so the fields stored at construction decide what
                // each page shows.
                MessageDetailsFragment fragmentDetails = new MessageDetailsFragment(context,senderName,senderId, receiverName,receiverId, messageContent, sendDate,
                        messageType,conversationId,parentMessageId,isDeleted,title,avatarNameReceiver,avatarNameSender);
                return fragmentDetails;
            default:
                // The two fragments take sender arguments in different orders: id before name
                // here, but name before id for MessageDetailsFragment.
                ProfileDetailsFragment fragmentProfile = new ProfileDetailsFragment(context,senderId, senderName, receiverId ,receiverName,messageType,avatarNameReceiver,avatarNameSender);
                return fragmentProfile;
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle, which treat every position
        // past 0 as the profile page.
        return 2;
    }
}

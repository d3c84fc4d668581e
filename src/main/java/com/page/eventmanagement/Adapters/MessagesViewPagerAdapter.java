/*
 * Supplies the two pages of the message screen's ViewPager: position 0 is the conversations inbox,
 * and every other position is the deleted messages. getCount fixes the count at two, and
 * getPageTitle and getItem branch on the same position rule. Creating the inbox page also writes
 * the message center title into the header TextView passed in.
 */
package com.page.eventmanagement.Adapters;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.page.eventmanagement.Fragments.MessageDeletedFragment;
import com.page.eventmanagement.Fragments.MessageInboxFragment;
import com.page.eventmanagement.R;

public class MessagesViewPagerAdapter extends FragmentPagerAdapter {
    private TextView txtCurrentPage;
    private Context context;

    public MessagesViewPagerAdapter(Context context, FragmentManager fm,  TextView txtCurrentPage) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the others stop at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.txtCurrentPage = txtCurrentPage;
    }

    // Returns the title of that page
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getResources().getString(R.string.conversations);
        } else {
            return context.getResources().getString(R.string.deleted);
        }
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Inbox
                MessageInboxFragment messageInboxFragment = new MessageInboxFragment(context);
                txtCurrentPage.setText(context.getResources().getString(R.string.message_center));
                return messageInboxFragment;
            default: // Deleted messages
                return new MessageDeletedFragment(context);
        }
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return 2;
    }

}

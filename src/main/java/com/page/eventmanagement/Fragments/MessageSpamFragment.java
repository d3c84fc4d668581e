/*
 * Adds nothing to Fragment, so it inherits the default null view.
 */
package com.page.eventmanagement.Fragments;

import androidx.fragment.app.Fragment;

public class MessageSpamFragment extends Fragment {


    public MessageSpamFragment()
    {

    }
}

/*
 * Toolbar edit button listener for the tag screen. On page 0 it toggles the local tag fragment
 * between list and edit mode; on other pages it does nothing.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.fragment.TagListFragment;

final class TagActivity$3 implements View.OnClickListener {
    final TagActivity activity;

    TagActivity$3(TagActivity tagactivity) {
        activity = tagactivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.viewPager.getCurrentItem() == 0) {
            ((TagListFragment) activity.tagAdapter.getItem(0)).toggleListMode();
        }
    }
}

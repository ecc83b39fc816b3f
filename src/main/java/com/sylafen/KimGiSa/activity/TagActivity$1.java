/*
 * Page change listener for the tag screen's pager. Only selection matters: when page 0 is
 * selected, the fragment at that position reloads its tag list, so the local list is refreshed
 * each time it is shown again. Other pages do nothing.
 */
package com.sylafen.KimGiSa.activity;

import androidx.viewpager.widget.ViewPager;

import com.sylafen.KimGiSa.fragment.TagListFragment;

final class TagActivity$1 implements ViewPager.OnPageChangeListener {
    final TagActivity activity;

    TagActivity$1(final TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageSelected(final int position) {
        switch (position) {
            case 0:
                ((TagListFragment) activity.tagAdapter.getItem(position)).getTagList();
                break;

            default:
                break;

        }
    }
}

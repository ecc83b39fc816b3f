package com.sylafen.KimGiSa.activity;

import androidx.viewpager.widget.ViewPager;

import com.sylafen.KimGiSa.fragment.TagListFragment;

/**
 * Reloads the local tag list each time page 0 becomes selected. Other pages need no refresh.
 */
final class TagActivity$1 implements ViewPager.OnPageChangeListener {
    final TagActivity activity;

    TagActivity$1(final TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(final int i, final float f, final int j) {
    }

    @Override
    public final void onPageScrollStateChanged(final int i) {
    }

    @Override
    public final void onPageSelected(final int i) {
        switch (i) {
            case 0:
                ((TagListFragment) activity.tagAdapter.getItem(i)).getTagList();
                break;

            default:
                break;

        }
    }
}

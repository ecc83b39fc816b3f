package com.sylafen.KimGiSa.activity;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.sylafen.KimGiSa.R;

/** The chosen captured screens at full size, one page each (fragment_more_error_report_full). */
class ErrorReportFullPagerAdapter extends PagerAdapter {
    private final MoreErrorReportFullActivity activity;

    ErrorReportFullPagerAdapter(MoreErrorReportFullActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mImgCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_more_error_report_full, container, false);
        ErrorReportPagerAdapter.showImage((ImageView) page.findViewById(R.id.frag_more_error_report_full_iv_error_image), activity.mSelectedItems, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

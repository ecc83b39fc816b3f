package com.sylafen.KimGiSa.activity;

import android.graphics.BitmapFactory;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems;

import java.util.ArrayList;

/** The captured screens chosen for an error report, one page each (fragment_more_error_report); a tap opens them full screen. */
class ErrorReportPagerAdapter extends PagerAdapter {
    private final MoreErrorReportActivity activity;

    ErrorReportPagerAdapter(MoreErrorReportActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.getSelectedCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_more_error_report, container, false);
        showImage((ImageView) page.findViewById(R.id.frag_more_error_report_iv_error_report_image), activity.mSelectedItems, position);
        // A tap opens the captures full screen.
        page.setOnClickListener(v -> activity.launchPicActivityWithParam());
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

    /** The capture's image file, read at a quarter of its size. */
    static void showImage(ImageView imageView, ArrayList<ErrorReportItems> items, int position) {
        String path = items.get(position).mImageUri;
        if (path == null) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}

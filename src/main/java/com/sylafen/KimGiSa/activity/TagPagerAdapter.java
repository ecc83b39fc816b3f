package com.sylafen.KimGiSa.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.fragment.TagListFragment;
import com.sylafen.KimGiSa.view.webview.CustomWebViewLayout;

/**
 * The two pages of the tag screen: the local tags (0) and the suggested tags (1). Each page is
 * made once and handed out again, so getItem(0) is always the same TagListFragment.
 */
final class TagPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages = new Fragment[2];

    TagPagerAdapter(TagActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            pages[position] = position == 0 ? TagListFragment.newInstance() : new SuggestTagFragment();
        }
        return pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /** The suggested tags: the service's tag-suggest page. */
    public static final class SuggestTagFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CustomWebViewLayout webViewLayout = new CustomWebViewLayout(inflater.getContext());
            webViewLayout.setupWebView(getActivity(), WebViewActivity.ViewType.SUGGEST_TAG, UrlConfig.TAG_SUGGEST_ITEM_URL, null);
            return webViewLayout;
        }
    }
}

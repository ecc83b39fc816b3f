package com.sylafen.KimGiSa.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sylafen.KimGiSa.activity.WebViewActivity;
import com.sylafen.KimGiSa.constants.AdBannerItem;
import com.sylafen.KimGiSa.util.AppLaunchUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 배너 관리: the ads shown as cells of the beehive (from the login answer's beehive_ad_list), and
 * what a click on any banner opens: the partner app through its launch scheme when it is
 * installed, else the banner's page in the web view.
 */
public final class BannerManager {
    private static BannerManager instance;

    private ArrayList<AdBannerItem> beehiveAdList = new ArrayList<>();

    public static synchronized BannerManager getInstance() {
        if (instance == null) instance = new BannerManager();
        return instance;
    }

    private BannerManager() {
    }

    /** Keeps the entries with an id, a title, an image and a link; a null array clears the list. */
    public void setBeehiveAdInfo(JSONArray beehiveAdArray) {
        ArrayList<AdBannerItem> list = new ArrayList<>();
        if (beehiveAdArray != null) {
            for (int i = 0; i < beehiveAdArray.length(); i++) {
                JSONObject ad = beehiveAdArray.optJSONObject(i);
                if (ad == null) continue;
                long id = ad.optLong("id", -1);
                String title = ad.optString("title");
                String bannerUrl = ad.optString("banner_url");
                String linkUrl = ad.optString("link_url");
                if (id >= 0 && !title.isEmpty() && !bannerUrl.isEmpty() && !linkUrl.isEmpty()) {
                    list.add(new AdBannerItem(id, title, bannerUrl, linkUrl, ad.optInt("bg_color", -1)));
                }
            }
        }
        beehiveAdList = list;
    }

    public ArrayList<AdBannerItem> getBeehiveAdList() {
        return beehiveAdList;
    }

    public void bannerClick(Activity activity, String title, String launchScheme, String linkUrl, WebViewActivity.ViewType viewType) {
        if (!TextUtils.isEmpty(launchScheme) && AppLaunchUtil.isInstalledApplication(activity, Uri.parse(launchScheme))) {
            AppLaunchUtil.startUri(activity, launchScheme);
        } else if (!TextUtils.isEmpty(linkUrl)) {
            activity.startActivity(WebViewActivity.newIntent(viewType, title, linkUrl));
        }
    }
}

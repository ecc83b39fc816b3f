package com.sylafen.KimGiSa.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.WebViewActivity;
import com.sylafen.KimGiSa.config.UrlConfig;

/**
 * Starts other apps and pages: by URI, or the place-request page.
 */
public class AppLaunchUtil {

    /** The page for asking that a place be added, with the searched keyword when there is one. */
    public static Intent getFIYIntent(Context context, String keyword) {
        Uri.Builder url = Uri.parse(UrlConfig.ADD_POI_URL).buildUpon();
        if (!TextUtils.isEmpty(keyword)) {
            url.appendQueryParameter("keyword", keyword);
        }
        return WebViewActivity.newIntent(WebViewActivity.ViewType.NORMAL, context.getString(R.string.label_add_poi_request), url.build().toString());
    }

    /** Whether some installed app opens the URI. */
    public static boolean isInstalledApplication(Context context, Uri uri) {
        return isIntentAvailable(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Opens the URI in the app that handles it; nothing happens when none does. */
    public static void startUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error("no app for " + uri);
        }
    }
}

package com.sylafen.KimGiSa.util;

import android.net.Uri;
import android.text.TextUtils;

import com.sylafen.KimGiSa.constants.KakaoSDKSchemeAction;
import com.sylafen.KimGiSa.constants.SchemeAction;
import com.sylafen.KimGiSa.constants.WebViewSchemeAction;

/** Reading and building the app's scheme uris ("dortalor://ACTION?..."). */
public final class SchemeUtil {
    private SchemeUtil() {
    }

    /** Adds the parameter only when it has a value. */
    public static Uri.Builder appendQueryParameter(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) builder.appendQueryParameter(key, value);
        return builder;
    }

    /** The same uri with the parameter's value replaced (or added). */
    public static Uri replaceUriParameter(Uri uri, String key, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                if (!replaced) builder.appendQueryParameter(key, value);
                replaced = true;
            } else {
                for (String v : uri.getQueryParameters(name)) builder.appendQueryParameter(name, v);
            }
        }
        if (!replaced) builder.appendQueryParameter(key, value);
        return builder.build();
    }

    /** Whether the uri asks for an action (guidance, a shared place or tag, …) rather than just opening the app. */
    public static boolean isActionUri(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) return false;
        String host = uri.getHost();
        SchemeAction action = SchemeAction.toSchemeAction(host);
        if (action != SchemeAction.NONE && action != SchemeAction.START_APP) return true;
        return host.equalsIgnoreCase(KakaoSDKSchemeAction.NAVIGATE.getAction())
                || host.equalsIgnoreCase(KakaoSDKSchemeAction.SHARE_POI.getAction())
                || host.equalsIgnoreCase(WebViewSchemeAction.WV_NAVIGATE.getAction());
    }

    /** Whether the uri is another app's call through the API, which carries its app key. */
    public static boolean isShemeAuthUri(Uri uri) {
        return uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("appkey"));
    }
}

package net.daum.mf.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

/**
 * The manager tries handlers in list order and calls handleUrl only on the first whose
 * canHandleUrl returns true.
 */
public abstract class UrlSchemeHandler {
    @SuppressWarnings("unused")
    private static final String MARKET_HOST_NAME = "market.android.com";
    @SuppressWarnings("unused")
    private static final String MARKET_DETAIL_PATH = "/details";
    @SuppressWarnings("unused")
    private static final String MARKET_SEARCH_PATH = "/search";

    /**
     * The manager calls this only with a URI whose scheme is not null.
     */
    public abstract boolean canHandleUrl(Uri url);

    public abstract boolean handleUrl(Activity activity, WebView webview, Uri url);
}

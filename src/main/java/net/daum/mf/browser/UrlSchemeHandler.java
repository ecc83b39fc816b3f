/*
 * Strategy for intercepting URLs from a web view. canHandleUrl decides whether a handler applies,
 * and handleUrl acts on the URL and returns whether it was consumed. The nested handler recognises
 * market.android.com detail and search links and opens them through an ACTION_VIEW intent.
 */
package net.daum.mf.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public abstract class UrlSchemeHandler {
    @SuppressWarnings("unused")
    private static final String MARKET_HOST_NAME = "market.android.com";
    @SuppressWarnings("unused")
    private static final String MARKET_DETAIL_PATH = "/details";
    @SuppressWarnings("unused")
    private static final String MARKET_SEARCH_PATH = "/search";

    public abstract boolean canHandleUrl(Uri url);

    public abstract boolean handleUrl(Activity activity, WebView webview, Uri url);

    public static class AndroidMarketPageUrlHandler extends UrlSchemeHandler {

        public AndroidMarketPageUrlHandler() {
            super();
        }

        @Override
        public boolean handleUrl(Activity activity, WebView webview, Uri url) {
            try {
                // When no activity can take the intent, the exception is ignored and the URL is
                // still reported as handled.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
            } catch (ActivityNotFoundException e) {
                // nothing here
            }
            return true;
        }

        @Override
        public boolean canHandleUrl(Uri url) {
            boolean canHandle = false;
            String scheme = url.getScheme();
            // The manager filters out URLs with a null scheme before asking handlers, so scheme
            // can be dereferenced here.
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                String host = url.getHost();
                if (host != null && host.compareToIgnoreCase("market.android.com") == 0) {
                    String path = url.getPath();
                    if (path != null) {
                        if (path.compareToIgnoreCase("/details") == 0) {
                            if (url.getQueryParameter("id") != null) {
                                canHandle = true ;
                            }
                        } else if (path.compareToIgnoreCase("/search") == 0) {
                            if (url.getQueryParameter("q") != null) {
                                canHandle = true ;
                            }
                        }
                    }
                }
            }
            return canHandle;
        }

    }
}

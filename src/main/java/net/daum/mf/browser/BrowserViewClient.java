/*
 * Default hooks that a BrowserView hands to its web view through setBrowserViewClient; each does
 * nothing, except that onCreateBrowserView returns null and onNewTargetBrowserView returns the
 * given url unchanged, so subclasses override only the events they need.
 */
package net.daum.mf.browser;

import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.HashMap;

public class BrowserViewClient {

    public BrowserView onCreateBrowserView(WebView view, WebView.WebViewTransport transport) {
        return(null);
    }

    public void onTouchBrowserView(WebView view, MotionEvent event) {

    }

    public void onScrollChanged(WebView view, int left, int top, int oldLeft, int oldTop) {

    }

    public String onNewTargetBrowserView(WebView view, String target, String method, String url, String headerData, String postData) {
        return(url);
    }

    /**
     * 입력된 meta에 Daum.Glue Meta로 가정되는 값이 있다면 호출된다.
     * @param meta 변환한 meta map
     * @deprecated
     */
    @Deprecated
    public void onDaumGlueMetaReceived(HashMap<String, String> meta) {
    }
}

/*
 * Wraps WebView with fixed settings applied by every constructor, debug logging of loaded content,
 * and more tolerant teardown. initSettings turns off form-data saving and enables cookies,
 * including third-party cookies and mixed content on API 21 and later. destroy detaches the view
 * from its parent first. It then either destroys at once or, when built-in zoom controls are on,
 * posts the destruction to the main thread after a delay.
 */
package com.sylafen.KimGiSa.view.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylafen.KimGiSa.util.AppLog;

import java.util.Locale;

/**
 * WebView에 간단한 사용자 정의를 적용하기 위함.
 *
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings()
    {
        // getSettings is null-checked, and all setup, including cookies, is skipped when it
        // returns null.
        WebSettings webSettings = this.getSettings();
        if (webSettings != null)
        {
            webSettings.setSaveFormData(false);

            // CookieManager is process-wide, so accepting cookies here affects every WebView in
            // the app, not just this one.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Both calls exist only from API 21, hence the version guard.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                cookieManager.setAcceptThirdPartyCookies(this, true);
            }
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Logging runs after the load call and writes the full data string.
        AppLog.Logger.debug(this, String.format(Locale.US, "baseUrl=%s, data=%s, mimeType=%s, encoding=%s, historyUrl=%s", baseUrl, data, mimeType, encoding, historyUrl));
    }

    @Override
    public void loadUrl(String url)
    {
        super.loadUrl(url);
        AppLog.Logger.debug(this, url);
    }

    /**
     * Delegates unchanged, with no logging, unlike the two load methods.
     */
    @Override
    public void postUrl (String url, byte[] postData)
    {
        super.postUrl(url, postData);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // A NullPointerException from the platform focus handling is logged instead of
        // propagating.
        try{
            super.onWindowFocusChanged(hasWindowFocus);
        }catch(NullPointerException ne)
        {
            AppLog.Logger.error(ne);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void destroy()
    {
        //Delay if builtInZoomControls enabled
        if (this.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        final WebSettings webSettings = this.getSettings();
        // The delay is the zoom-controls timeout plus one second, posted to the main looper, so
        // this instance must not be reused after destroy is called.
        if (webSettings != null && webSettings.getBuiltInZoomControls())
        {
            Handler webViewHandler = new Handler(Looper.getMainLooper());
            webViewHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroyWebView();
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000L);
        }
        else
        {
            destroyWebView();
        }
    }

    final void destroyWebView()
    {
        // Any exception from the platform destroy is logged and swallowed, including when it runs
        // later from the posted Runnable.
        try {
            super.destroy();
        } catch (Exception e) {
            AppLog.Logger.error(e);
        }
    }
}

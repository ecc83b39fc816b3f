package com.sylafen.KimGiSa.view.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's web view client: web pages load in the web view itself; subclasses take the app's links. */
public class BaseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}

package com.sylafen.KimGiSa.view.webview;

import android.webkit.WebView;

/**
 * What the screen does for the commands that a service page sends through "dortalor://" links,
 * and for the phone, market and intent links of {@link CustomWebViewLayout}. Each returns whether
 * it handled the command.
 */
public interface SchemeListener {
    boolean onDortalorOpenURL(String url, String size, String type, String title);

    boolean onDortalorClose();

    boolean onDortalorCloseAll(String homeUrl);

    boolean onDortalorOpenDestinationInfo(String id, int isNaviId, String placeType, int updated, int distance,
                                          String name, String x, String y, String location);

    boolean onDortalorOnFinish(String data, String jsonStr);

    boolean onDortalorCopyToClipboard(String text);

    boolean onDortalorDownloadDlc(String voiceId);

    boolean onDortalorPlayOrStopDlc(String voiceId);

    boolean onTel(String number);

    boolean onMarket(String param);

    boolean onIntent(String url);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}

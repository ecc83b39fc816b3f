package com.sylafen.KimGiSa.util;

/** What the screen does for the notices that {@link NoticeController} shows one after another. */
public interface NoticeEventListener {
    /** Shows a notice: viewType 1 in a dialog (showNoticeDialog), 2 in the web view screen. */
    void showNotice(int viewType, String url);

    /** Every notice was shown or skipped. */
    void endNotice();

    void startWebBrowser(String url);

    /** A notice that must stop the app (such as a required update) was closed. */
    void shutdownApp();
}

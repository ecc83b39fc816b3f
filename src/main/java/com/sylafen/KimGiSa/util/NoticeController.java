package com.sylafen.KimGiSa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sylafen.KimGiSa.manager.AppDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 공지 처리: shows the server's notices (notify_list) one after another before the app goes on.
 * Each notice is {id, type ("service" or another kind), view_type (1 dialog, 2 web view), url,
 * link_url, exit}. A notice that the user excluded is skipped; an exit notice stops the app once
 * it is closed. The web view screen answers with request code 10001.
 */
public class NoticeController {
    private static final int REQUEST_WEB_NOTICE = 10001;

    private final JSONArray noticeList;
    private NoticeEventListener listener;
    private boolean onlyServiceNotice;
    private int index = -1;
    private JSONObject current;
    private Dialog noticeDialog;

    public NoticeController(JSONArray noticeList) {
        this.noticeList = noticeList != null ? noticeList : new JSONArray();
    }

    public void setNoticeEventListener(NoticeEventListener listener) {
        this.listener = listener;
    }

    /** Shows only the service notices (for partner launches). */
    public void setOnlySercieNotice(boolean onlyServiceNotice) {
        this.onlyServiceNotice = onlyServiceNotice;
    }

    public boolean isNoticeDialogShowing() {
        return noticeDialog != null && noticeDialog.isShowing();
    }

    /** Shows the next notice to be seen, or ends when there is none. */
    public void showNotice() {
        while (++index < noticeList.length()) {
            JSONObject notice = noticeList.optJSONObject(index);
            if (notice == null) continue;
            if (AppDataManager.getInstance().isExcludeNoticeId(notice.optString("id"))) continue;
            if (onlyServiceNotice && !"service".equalsIgnoreCase(notice.optString("type"))) continue;
            current = notice;
            if (listener != null) listener.showNotice(notice.optInt("view_type", 1), notice.optString("url"));
            return;
        }
        current = null;
        if (listener != null) listener.endNotice();
    }

    /** The current notice's page in a dialog: close, don't show again, and its link when it has one. */
    public void showNoticeDialog(Activity activity, String url) {
        final JSONObject notice = current;
        WebView webView = new WebView(activity);
        webView.loadUrl(url);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(webView).setCancelable(false);
        builder.setPositiveButton(isExit(notice) ? "종료" : "닫기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeNotice(notice);
            }
        });
        if (!isExit(notice)) {
            builder.setNegativeButton("다시 보지 않기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (notice != null) AppDataManager.getInstance().addExcludeNoticeId(notice.optString("id"));
                    closeNotice(notice);
                }
            });
        }
        final String linkUrl = notice != null ? notice.optString("link_url") : null;
        if (!TextUtils.isEmpty(linkUrl)) {
            builder.setNeutralButton("자세히 보기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.startWebBrowser(linkUrl);
                    closeNotice(notice);
                }
            });
        }
        noticeDialog = builder.show();
    }

    /** The web view notice was closed: the next one follows. */
    public void onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WEB_NOTICE) closeNotice(current);
    }

    private void closeNotice(JSONObject notice) {
        noticeDialog = null;
        if (isExit(notice)) {
            if (listener != null) listener.shutdownApp();
        } else {
            showNotice();
        }
    }

    private static boolean isExit(JSONObject notice) {
        return notice != null && notice.optBoolean("exit");
    }
}

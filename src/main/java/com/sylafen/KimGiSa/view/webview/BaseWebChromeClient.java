package com.sylafen.KimGiSa.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sylafen.KimGiSa.util.FileUtil;

import java.io.File;

/**
 * The app's web view chrome: the page's loading progress in the progress bar, and a page's file
 * input answered with an image picked from the gallery (request code 7001). Images copied for
 * the page are kept in a temporary folder until removeTempDirectory.
 */
public class BaseWebChromeClient extends WebChromeClient {
    public static final int REQUEST_IMAGE_CHOOSE = 7001;

    private final Activity activity;
    private final ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;

    public BaseWebChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar == null) return;
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_IMAGE_CHOOSE);
        return true;
    }

    /** Hands the picked image (none when cancelled) to the page that asked for it. */
    public void handleImageChooseResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_IMAGE_CHOOSE || filePathCallback == null) return;
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    public String getTempDirectory() {
        return new File(activity.getCacheDir(), "webview_temp").getAbsolutePath() + "/";
    }

    public void removeTempDirectory() {
        FileUtil.deleteAllFiles(getTempDirectory());
    }
}

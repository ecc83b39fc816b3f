/*
 * Handles WebView load errors. For an unsupported URL scheme, it first tries to open the URL in an
 * external app. On success, or when any other error occurs, it leaves the failed page: it goes
 * back if history allows, otherwise it loads a blank page and clears history. If no external app
 * was launched, it also shows a network-check toast first. Normal URL loads stay inside the
 * WebView.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.res2.StringIds;
import app.toast.ToastUtils;
import app.util4.AppLauncher;
import timber.log.Timber;

public class ErrorWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Timber.e(errorCode + " " + description + " " + failingUrl);
        // Custom schemes the WebView cannot load arrive as this error code.
        boolean invalidUrl = errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME;
        if(invalidUrl) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                // The intent is started only when AppLauncher reports an app that can handle it;
                // otherwise control falls through to the toast.
                if(AppLauncher.INSTANCE.isIntentAvailable(view.getContext(), intent)) {
                    view.getContext().startActivity(intent);
                    if (view.canGoBack()) {
                        view.goBack();
                    } else {
                        // Clearing history after the blank page keeps the failed URL out of back
                        // navigation.
                        view.loadUrl("about:blank");
                        view.clearHistory();
                    }
                    return;
                }
            } catch(Exception e) {
                Timber.e(e);
            }
        }
        ToastUtils.showToastJava(view.getContext(), StringIds.msg_error_network_connection_check, 0, 0);
        if (view.canGoBack()) {
            view.goBack();
        } else {
            view.loadUrl("about:blank");
            view.clearHistory();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Timber.d("url : " + url);
        // Returning false lets the WebView load every URL itself.
        return false;
    }
}

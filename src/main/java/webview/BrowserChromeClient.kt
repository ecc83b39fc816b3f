/*
 * Handles browser-level WebView events for one Activity: opening and closing windows, JavaScript
 * dialogs and page titles. A popup is allowed only on a user gesture. A link URL found under the
 * tap goes to another app through an ACTION_VIEW intent; when no URL is found, a blank child
 * WebView is supplied and each of its navigations is sent out the same way. Alert, confirm and
 * beforeunload prompts use the activity's dialog helper, and the page title replaces the activity
 * title unless hasFixedTitle is set.
 */
package webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.resources2.StringIds
import util.dialog
import timber.log.Timber

open class BrowserChromeClient(
    private val activity: Activity,
    private val hasFixedTitle: Boolean
): android.webkit.WebChromeClient() {
    /**
     * Returns true only when startActivity succeeds; any Throwable, such as no app handling the
     * URL, is logged and yields false.
     */
    private fun openExternally(url: String): Boolean {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )

        return try {
            activity.startActivity(intent)

            true
        } catch (ignore: Throwable) {
            Timber.e(ignore)

            false
        }
    }

    /**
     * A close request from the page ends the whole activity, not just the WebView.
     */
    override fun onCloseWindow(window: WebView) {
        activity.finish()
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Prevent popups without user interaction
        if (!isUserGesture) return false

        // For an image inside a link, the hit-test extra holds the image source, so the link's
        // href is requested with requestFocusNodeHref and read from the message data's "url"
        // entry; other hit types use extra directly.
        val url: String? = if (view.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            Handler(Looper.getMainLooper()).obtainMessage()
                .let { message ->
                    view.requestFocusNodeHref(message)

                    message.data.getString("url")
                }
        else
            view.hitTestResult.extra

        if (url.isNullOrEmpty()) {
            // Returning false when there is no transport tells the WebView that no window was
            // created.
            val transport = resultMsg.obj as? WebView.WebViewTransport ?: return false

            val newWebView = WebView(activity)

            newWebView.settings.domStorageEnabled = true

            transport.webView = newWebView

            // The transport must hold the new view before the message is sent, since sending it
            // hands the window back to the opener.
            resultMsg.sendToTarget()

            newWebView
                .apply {
                    // When openExternally fails it returns false, and the child WebView then loads
                    // that URL itself.
                    webViewClient = object : WebViewClient() {
                        @Deprecated("Deprecated in Java")
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            return openExternally(url)
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest
                        ): Boolean {
                            val target = request.url.toString()
                            return openExternally(target)
                        }
                    }
                }

            return true
        }
        return openExternally(url)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        activity.dialog {
            message(message)

            // Confirm and dismiss both settle the JsResult, and returning true keeps the WebView
            // from showing its own dialog.
            positive(StringIds.base_confirm) { result.confirm() }
            cancel { result.cancel() }
        }

        return true
    }

    override fun onJsBeforeUnload(
        view: WebView, url: String, message: String, result: JsResult
    ): Boolean {
        // Reuses the confirm dialog, where confirm lets the page unload and cancel keeps it.
        return onJsConfirm(view, url, message = message, result = result)
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        activity.dialog {
            message(message)

            positive(StringIds.base_confirm) { result.confirm() }
            negative(StringIds.base_cancel) { result.cancel() }
            cancel { result.cancel() }
        }

        return true
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        if (!hasFixedTitle)
            activity.title = title
    }
}

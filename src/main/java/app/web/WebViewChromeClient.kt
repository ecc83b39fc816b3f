/*
 * Hosts web content inside the given Activity. JavaScript alert, confirm and beforeunload prompts
 * become modal app dialogs. Page titles go to the Activity unless hasFixedTitle is set, and
 * window.close finishes the Activity. New-window requests made by a user gesture are sent to an
 * external app through an ACTION_VIEW intent instead of opening in-app. Each progress change calls
 * the overridable skipWaitingDialog hook.
 */
package app.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.dialog.DialogBuilder
import app.dialog2.createDialog
import app.res2.StringIds

open class WebViewChromeClient(
    private val activity: Activity,
    private val hasFixedTitle: Boolean,
    private var progressBar: ProgressBar? = null
) : WebChromeClient() {

    /**
     * Returns true once an app accepts the VIEW intent, or false when no activity can handle the
     * URI; callers pass this back as their handled flag.
     */
    private fun openUrlExternally(uri: String): Boolean {
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    override fun onCloseWindow(window: WebView) {
        activity.finish()
    }

    /**
     * Returning true tells WebView the window request was handled; returning false refuses it, so
     * no new window appears.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // タップによる動的要素生成のみ許可
        if (!isUserGesture) return false

        // 画像リンクの場合はリンク先 URL を取得
        val srcUri: String? = if (view.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // A Message built on a main-looper Handler receives the focused anchor's href in its
            // data bundle under "url". For an image link, hitTestResult.extra holds the image
            // source rather than the link.
            val msg = Handler(Looper.getMainLooper()).obtainMessage()
            view.requestFocusNodeHref(msg)
            msg.data.getString("url")
        } else {
            view.hitTestResult.extra
        }

        // URL があれば即座に OS に渡す（WebViewClient の設定を待たない）
        if (!srcUri.isNullOrEmpty()) return openUrlExternally(srcUri)

        // URL なし → WebViewTransport パターンで遷移先 URL を捕捉
        val transport = resultMsg.obj as? WebView.WebViewTransport ?: return false
        // With no URL known yet, a throwaway WebView is handed to the transport. sendToTarget must
        // come after transport.webView is set so that WebView loads the new window into it.
        val tempWebView = WebView(activity)
        transport.webView = tempWebView
        resultMsg.sendToTarget()
        // Any load in the temporary view, meaning the new window's URL, is diverted to an external
        // app instead of rendering.
        tempWebView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                openUrlExternally(url)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean =
                openUrlExternally(request.url.toString())
        }
        return true
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        activity.createDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            titleText = message,
            confirmBtnText = activity.getString(StringIds.label_confirm),
            onCancel = {},
            onConfirm = { result.confirm() },
            dismissTimerInMillis = 0L
        ).run {
            // Touching outside cannot dismiss the prompt, so the page waits until the button
            // resolves result; returning true tells WebView the app shows its own dialog.
            setCanceledOnTouchOutside(false)
            show()
        }
        return true
    }

    override fun onJsBeforeUnload(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // The leave-page prompt reuses the confirm dialog: confirm lets navigation proceed, and
        // cancel keeps the page.
        return onJsConfirm(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // Both buttons resolve result, so the waiting JavaScript confirm returns true or false.
        activity.createDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            titleText = message,
            confirmBtnText = activity.getString(StringIds.label_confirm),
            cancelBtnText = activity.getString(StringIds.label_cancel),
            onCancel = { result.cancel() },
            onConfirm = { result.confirm() },
            dismissTimerInMillis = 0L
        ).run {
            setCanceledOnTouchOutside(false)
            show()
        }
        return true
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        // Every progress update invokes the hook, and its return value is ignored here.
        skipWaitingDialog()
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // With a fixed title the Activity keeps its own title, and page titles are dropped.
        if (!hasFixedTitle) {
            activity.setTitle(title)
        }
    }

    /**
     * The default does nothing and returns false; subclasses override it to act on page progress.
     */
    open fun skipWaitingDialog(): Boolean {
        return false
    }
}

package app.webview

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.identity2.VerificationResult
import app.resources2.StringIds
import webview.ExternalLinkWebViewClient

internal class ResultWebViewClient(
    val activity: Activity,
    private val onResult: (VerificationResult) -> Unit,
) : ExternalLinkWebViewClient(activity) {

    companion object {}

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(view, request.url.toString())
            || super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // Any other scheme returns false here, so the request overload then defers to the
        // superclass.
        if (uri.scheme != "webview") {
            return false
        }

        when (uri.host) {
            "success" -> {
                // Null when the URL has no hashid parameter.
                val hashId = uri.getQueryParameter("hashid")
                onResult(VerificationResult.Success(hashId))
                return true
            }

            "failure" -> {
                val message = uri.getQueryParameter("message") ?: activity.getString(StringIds.base_error_common)
                val code = uri.getQueryParameter("code") ?: ""
                when (code) {
                    "NOT_MATCHED_CI" -> onResult(VerificationResult.Inconsistency(message))
                    else -> onResult(VerificationResult.Failed(message))
                }
                return true
            }

            "close" -> {
                onResult(VerificationResult.Canceled)
                return true
            }
        }
        // Hosts other than these three fall through to the superclass.
        return super.shouldOverrideUrlLoading(view, url)
    }
}

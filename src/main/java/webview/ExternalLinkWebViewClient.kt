/*
 * Decides which URLs the WebView loads itself and which are handed to other apps, and resets the
 * view after load errors. http and https load in place. An intent: URI is parsed into a browsable
 * intent, falling back to browser_fallback_url and then to a market page for the intent's package.
 * Any other scheme is launched as an ACTION_VIEW intent. A legacy load error replaces the page
 * with about:blank, and finishing that page clears the back history; all ResourceResolver members
 * forward to an ActivityResources built from the activity.
 */
package webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import util.tryOrNull
import timber.log.Timber
import ui.ActivityResources
import ui.ResourceResolver

open class ExternalLinkWebViewClient(
    activity: Activity
): android.webkit.WebViewClient(), ResourceResolver {
    private val delegate = ActivityResources(activity)

    private companion object {
        // Used with matches, which needs the whole string to match, so only "http" and "https"
        // pass, while "ftp" or "httpx" do not.
        private val httpSchemePattern = Regex("http[s]?")
    }

    private fun handleIntentUri(uri: Uri): Boolean {
        // Only a non-intent scheme returns false; every intent: URI returns true below, even when
        // nothing could be opened.
        if (uri.scheme != "intent")
            return false

        val intent = tryOrNull {
            Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // With the component and selector cleared and BROWSABLE added, the system resolves
                // the intent by action, data and category, not by a component named in the URI.
                component = null
                selector = null
            }
        }

        if (intent == null)
            // An unparseable URI is still reported as handled, so the WebView does not try to load
            // it.
            return true

        try {
            context?.startActivity(intent)
        } catch (ignore: android.content.ActivityNotFoundException) {
            Timber.w(ignore)

            // Can check the "browser_fallback_url" parameter from Intent.
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")

            // After no app accepts the intent, browser_fallback_url is tried first, then the
            // market page for the intent's package.
            if (fallbackUrl != null) {
                // Launch the browser with the fallback URL
                val fallbackUri = Uri.parse(fallbackUrl)

                if (fallbackUri != null) {
                    try {
                        context?.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, fallbackUri
                            )
                        )

                        return true
                    } catch (ignore: android.content.ActivityNotFoundException) {
                        // Special case when fallback URL does not direct to a valid scheme
                        Timber.w(ignore)
                    }
                }
            }

            // With no package there is nothing left to try, and the URI still counts as handled.
            val packageName = intent.`package` ?: return true

            // Open the app's page in the market
            try {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (ignore: android.content.ActivityNotFoundException) {
                Timber.w(ignore)
            }
        }

        return true
    }

    override val Int.colorValue: Int
        get() = let { value -> with(delegate) { value.colorValue } }

    override val context: Context? get() = delegate.context

    override val Int.dp: Int
        get() = let { value -> with(delegate) { value.dp } }

    override val Int.sp: Int
        get() = let { value -> with(delegate) { value.sp } }

    override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Together with onReceivedError, this leaves the blank page as the only history entry, so
        // Back cannot return to the failed page.
        if (url == "about:blank")
            view?.clearHistory()
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        view.loadUrl("about:blank")
    }

    override fun Int.resolve(): Int = let { value -> with(delegate) { value.resolve() } }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)

        // Let the WebView load 'http:', 'https:'
        val scheme = uri.scheme

        if (scheme != null && scheme.matches(httpSchemePattern))
            return false

        if (handleIntentUri(uri)) return true

        return try {
            // Other schemes, such as tel:, open in whatever app handles them; NEW_TASK lets the
            // launch start from a context that is not an Activity, and a failure returns false so
            // the WebView tries the URL itself.
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW, uri

                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )

            true
        } catch (ignore: Throwable) {
            Timber.w(ignore)

            false
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val target = request.url.toString()

        // The request form defers to the string form, and only when that declines does the base
        // class decide.
        if (shouldOverrideUrlLoading(view, target))
            return true

        return super.shouldOverrideUrlLoading(view, request)
    }
}

package app.web

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient
import dortalor.web.DortalorWebClient

/**
 * Web client of the place pages shown in Compose's WebView: links go through the navi scheme
 * handling of DortalorWebClient.
 */
class NaviWebClient(activity: Activity, title: String?) : AccompanistWebViewClient() {
    private val schemeClient = DortalorWebClient(activity, null)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean =
        schemeClient.shouldOverrideUrlLoading(view, request)
}

package app.data

import app.navi.route.NaviState
import okhttp3.Request
import org.koin.core.component.KoinComponent
import rm.webViewUserAgentPostfix
import webview.resources.RequestClient

/**
 * The app's CompositeConfig: hands on to the web-view user-agent postfix and the request-header
 * client registered in Koin, and gives the scheme connection info as the default cookie.
 */
class AppCompositeConfig : CompositeConfig, KoinComponent {

    override val userAgentSuffix: String
        get() = getKoin().getOrNull<String>(webViewUserAgentPostfix).orEmpty()

    override suspend fun getRequestHeaders(url: String): Map<String, String> {
        val requestClient = getKoin().getOrNull<RequestClient>() ?: return emptyMap()
        return requestClient.create(Request.Builder().url(url).build(), emptyMap())
    }

    override fun getWebviewCookies(): Map<String, String> {
        return buildMap<String, String> {
            NaviState.schemeConnInfo?.let { put("connInfo", it) }
        }
    }
}

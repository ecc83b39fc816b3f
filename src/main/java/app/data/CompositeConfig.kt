package app.data

/**
 * What the app's web views add to each page: the user-agent suffix, the request headers for a url,
 * and the default cookies (name to value).
 */
interface CompositeConfig {
    val userAgentSuffix: String

    suspend fun getRequestHeaders(url: String): Map<String, String>

    fun getWebviewCookies(): Map<String, String>
}

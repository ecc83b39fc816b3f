package webview.resources

import java.net.URI

/**
 * Tells whether a page may be trusted: its scheme is one of the given schemes and its host one of
 * the given hosts. A URL that does not parse is not trusted.
 */
object TrustedUrlChecker {
    fun isTrustedUrl(url: String, trustedHosts: List<String>, schemes: List<String>): Boolean {
        val uri = runCatching { URI(url) }.getOrNull() ?: return false
        val scheme = uri.scheme ?: return false
        val host = uri.host ?: return false
        return schemes.any { it.equals(scheme, ignoreCase = true) } &&
            trustedHosts.any { it.equals(host, ignoreCase = true) }
    }
}

/*
 * Recognises Google Maps web links and copies their q, daddr and nav parameters into a
 * MapsIntentParams; createFromUri returns null for any other URI.
 */
package deeplink2

import android.net.Uri
import android.text.TextUtils

class MapsIntentParams {
    /**
     * Set only by parseUri; each holds the decoded parameter or null when absent.
     */
    var query: String? = null
        private set

    var daddr: String? = null
        private set

    var nav: String? = null
        private set

    companion object {

        private fun parseUri(uri: Uri): MapsIntentParams {
            return MapsIntentParams().also {
                it.query = uri.getQueryParameter("q")
                it.daddr = uri.getQueryParameter("daddr")
                it.nav = uri.getQueryParameter("nav")
            }
        }

        private fun isMapsUri(uri: Uri): Boolean {
            return try {
                val scheme = uri.scheme
                val host = uri.host
                val path = uri.path

                val q = uri.getQueryParameter("q")
                val daddr = uri.getQueryParameter("daddr")

                (
                        "http".equals(scheme, ignoreCase = true)
                                || "https".equals(scheme, ignoreCase = true)
                        )
                        && (
                        "maps.google.com".equals(host, ignoreCase = true)
                                || "assistant-maps.google.com".equals(host, ignoreCase = true)
                        )
                        && "/maps".equals(path, ignoreCase = true)
                        && (!TextUtils.isEmpty(q) || !TextUtils.isEmpty(daddr))

            } catch (e: Exception) {
                // getQueryParameter throws on non-hierarchical URIs such as mailto:, which end
                // here.
                false
            }
        }

        fun createFromUri(uri: Uri?): MapsIntentParams? {
            return if (uri != null && isMapsUri(uri)) {
                parseUri(uri)
            } else {
                null
            }
        }
    }
}

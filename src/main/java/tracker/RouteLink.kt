/*
 * Stand-in for the configuration of the Tiara analytics SDK, which no registry serves; it is not
 * that library.
 */
package tracker

class RouteLink(
    val sessionTimeout: Int,
    val syncTiaraUserToWebview: Boolean,
    val cookieDomains: Array<String>,
) {
    class Initial {
        private var sessionTimeout = 0
        private var syncTiaraUserToWebview = false
        private var cookieDomains = arrayOf<String>()

        fun sessionTimeout(seconds: Int) = apply { sessionTimeout = seconds }
        fun syncTiaraUserToWebview(sync: Boolean) = apply { syncTiaraUserToWebview = sync }
        fun cookieDomains(domains: Array<String>) = apply { cookieDomains = domains }
        fun build() = RouteLink(sessionTimeout, syncTiaraUserToWebview, cookieDomains)
    }
}

/*
 * A contract for reporting page views, clicks, usage timing with scroll data, exceptions and
 * leveled log lines. Every event method requires a page and a section, and most other details have
 * defaults.
 */
package app.analytics5

interface AnalyticsTracker {
    /**
     * The two metadata maps default to null, while the custom and location property maps default
     * to empty maps.
     */
    fun trackPageView(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any>? = null,
        eventMeta: Map<String, Any>? = null,
        customProps: Map<String, String> = mapOf(),
        locationProps: Map<String, Any> = mapOf(),
        section: String,
    )

    /**
     * Only the first click layer is required. Since section follows defaulted parameters, callers
     * that skip those defaults must pass it by name.
     */
    fun trackClickEvent(
        page: String,
        actionName: String,
        clickLayer1: String,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
        eventMeta: Map<String, Any>? = null,
        section: String,
        customProps: Map<String, String> = mapOf()
    )

    /**
     * Duration and scroll measurements are strings, so any number formatting is left to the
     * caller.
     */
    fun trackUsageEvent(
        page: String,
        duration: String,
        scrollPercent: String? = null,
        scrollHeight: String? = null,
        scrollTop: String? = null,
        scrollInnerHeight: String? = null,
        scrollBottom: String? = null,
        section: String,
        props: Map<String, String> = mapOf()
    )

    fun reportIssue(e: Exception)

    fun log(logLevel: LogLevel, msg: String)

    enum class LogLevel {
        DEBUG, VERBOSE, INFO, WARN, ERROR
    }
}

/*
 * Declares the analytics sink for page views, usage events with scroll metrics, click events with
 * up to three layers, error reports, and leveled log messages.
 */
package tracking

interface AnalyticsTracker {
    enum class LogLevel {
        DEBUG, VERBOSE, INFO, WARN, ERROR
    }
    fun trackPageView(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any>? = null,
        eventMeta: Map<String, Any>? = null,
        customProps: Map<String, String> = mapOf(),
        locationProps: Map<String, Any> = mapOf(),
        section: String
    )

    /**
     * Duration and scroll values are passed as strings, and each scroll field is optional.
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

    /**
     * Only the first click layer is required; the other two layers and the click copy default to
     * null.
     */
    fun trackEventMeta(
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

    fun reportIssue(e: Exception)

    fun log(logLevel: LogLevel, msg: String)
}

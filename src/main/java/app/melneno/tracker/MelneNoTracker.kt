package app.melneno.tracker

/**
 * What the car-insurance vertical needs from the host for logs and analytics; the host hands one
 * in through MelneNoManager.MelneNoDelegate.getMelneNoTracker().
 */
interface MelneNoTracker {
    enum class LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    fun log(logLevel: LogLevel, msg: String)

    fun reportIssue(e: Exception)

    fun trackClickEvent(
        page: String,
        actionName: String,
        clickLayer1: String,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
        eventMeta: Map<String, Any>? = null,
        section: String,
        props: Map<String, String> = emptyMap(),
    )

    fun trackPageView(
        page: String,
        actionName: String,
        eventMeta: Map<String, Any>? = null,
        customProps: Map<String, String> = emptyMap(),
        locationProps: Map<String, Any> = emptyMap(),
        section: String,
    )

    fun trackUsageEvent(
        page: String,
        duration: String,
        scrollPercent: String? = null,
        scrollHeight: String? = null,
        scrollTop: String? = null,
        scrollInnerHeight: String? = null,
        scrollBottom: String? = null,
        section: String,
        props: Map<String, String> = emptyMap(),
    )
}

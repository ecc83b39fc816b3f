package biznavitracker

/**
 * What the biz navigation hands its logs, issues and analytics events to. The host app
 * implements it (TelriToComponent) and the SDK reads it from TelriToManager's delegate.
 */
interface TelriToTracker {

    enum class LogLevel { DEBUG, VERBOSE, INFO, WARN, ERROR }

    fun log(logLevel: LogLevel, msg: String)

    fun reportIssue(e: Exception)

    fun trackClickEvent(
        page: String,
        actionName: String,
        clickLayer1: String,
        clickLayer2: String?,
        clickLayer3: String?,
        clickCopy: String?,
        eventMeta: Map<String, Any?>?,
        section: String,
        props: Map<String, String>,
    )

    fun trackPageView(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any?>?,
        eventMeta: Map<String, Any?>?,
        customProps: Map<String, String>,
        locationProps: Map<String, Any?>,
        section: String
    )

    fun trackUsageEvent(
        page: String,
        duration: String,
        scrollPercent: String?,
        scrollHeight: String?,
        scrollTop: String?,
        scrollInnerHeight: String?,
        scrollBottom: String?,
        section: String,
        props: Map<String, String>
    )

    fun uploadLog(msg: String)
}

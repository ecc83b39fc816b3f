package logging

/**
 * Sends analytics: events, and the page views and usage time of screens as they resume and pause.
 */
interface AnalyticsAdapter {
    /**
     * Sends the event to each logger whose name is in [filter] (for example "tiara").
     */
    fun log(event: AnalyticsEvent, filter: List<String>)

    fun flushLog()

    fun resumeScreen(
        screenName: String?,
        screenType: ScreenType,
        pageViewCustomProperties: Map<String, String> = emptyMap(),
        pageViewMeta: Map<String, String> = emptyMap(),
        experiment: Experiment? = null,
        sectionName: String? = null,
    )

    fun pauseScreen(screenName: String?, screenType: ScreenType, usage: ScrollUsage? = null)
}

/**
 * Sends the event to the Tiara logger only.
 */
fun AnalyticsAdapter.logTiara(event: AnalyticsEvent) {
    log(event, listOf("tiara"))
}

/**
 * Sends a click named [actionName] to the Tiara logger, under the screen last resumed.
 */
fun AnalyticsAdapter.logTiara(actionName: String) {
    logTiara(AnalyticsEvent.ActionEvent(actionName))
}

/**
 * Sends the event to the Appsflyer logger only.
 */
fun AnalyticsAdapter.logAppsflyer(event: AnalyticsEvent) {
    log(event, listOf("appsflyer"))
}

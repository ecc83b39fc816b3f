package logging

/**
 * Sends events to the Tiara logger of the given adapter.
 */
object TiaraLogger {
    fun logTiara(tracker: AnalyticsAdapter, event: AnalyticsEvent) {
        tracker.logTiara(event)
    }

    fun logTiara(tracker: AnalyticsAdapter, actionName: String) {
        tracker.logTiara(actionName)
    }
}

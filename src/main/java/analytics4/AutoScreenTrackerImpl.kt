/*
 * Adapts the AutoAnalytics screen-tracking interface onto AnalyticsLogger by forwarding page
 * views, click events, searches and usage durations. Each call takes page from the AutoScreen and
 * always tags the section as "aacal". The class keeps no state beyond the logger.
 */
package analytics4

import app.core.AnalyticsLogger

class AutoScreenTrackerImpl(private val tracker: AnalyticsLogger) : AutoAnalytics {
    override fun sendPageView(autoScreen: AutoAnalytics.AutoScreen, customProps: Map<String, String>) {
        tracker.trackPageView(
            page = autoScreen.page,
            actionName = autoScreen.actionName,
            customProps = customProps,
            section = "aacal"
        )
    }

    override fun sendEventMeta(
        autoScreen: AutoAnalytics.AutoScreen,
        autoScreenEvent: AutoAnalytics.AutoScreenEvent,
        eventMeta: Map<String, Any>,
        clickLayer1: String?,
        clickLayer2: String?,
        clickLayer3: String?,
        clickCopy: String?
    ) {
        // An explicitly passed click field wins, and a null one falls back to the matching default
        // on autoScreenEvent. For example, clickLayer1 = "x" with the rest null sends "x" plus the
        // event's layer2, layer3 and copy.
        tracker.trackClickEvent(
            page = autoScreen.page,
            actionName = autoScreen.actionName,
            clickLayer1 = clickLayer1 ?: autoScreenEvent.layer1,
            clickLayer2 = clickLayer2 ?: autoScreenEvent.layer2,
            clickLayer3 = clickLayer3 ?: autoScreenEvent.layer3,
            clickCopy = clickCopy ?: autoScreenEvent.copy,
            eventMeta = eventMeta,
            section = "aacal"
        )
    }

    override fun sendSearch(autoScreen: AutoAnalytics.AutoScreen, searchTerm: String, searchType: String) {
        tracker.trackSearch(
            page = autoScreen.page,
            actionName = autoScreen.actionName,
            searchTerm = searchTerm,
            searchType = searchType,
            section = "aacal"
        )
    }

    override fun sendUsageEvent(autoScreen: AutoAnalytics.AutoScreen, duration: Long) {
        // This call sends no actionName, and duration goes out as its decimal string, so 1500L
        // becomes "1500".
        tracker.trackUsageEvent(
            page = autoScreen.page,
            duration = duration.toString(),
            section = "aacal"
        )
    }
}

/*
 * Sends parking screen events and page views to the AnalyticsTracker taken from RalvaLor.delegate,
 * then logs each call at INFO level.
 */
package app.parking.tracking2

import app.parking5.RalvaLor
import tracking.AnalyticsTracker
import tracking.AnalyticsTracker.LogLevel

class ParkingTracker : Analytics {
    /**
     * Read once when the tracker is built, so RalvaLor.delegate must be set before
     * construction, and later changes to the delegate are not seen.
     */
    private val contextTracker: AnalyticsTracker = RalvaLor.delegate.parkingContextTracker

    /**
     * A null clickLayer1 is sent as an empty string, while clickLayer2 and clickCopy pass through
     * as they are, null included.
     */
    override fun sendEventMeta(
        event: Analytics.ScreenAction,
        eventMeta: Map<String, Any>,
        clickLayer1: String?,
        clickLayer2: String?,
        clickCopy: String?,
        customProps: Map<String, String>?
    ) {
        // page and section come from event.screen, but actionName comes from the event itself.
        val page = event.screen.page
        val section = event.screen.section
        val actionName = event.actionName

        // Without custom props, the event meta values are sent as strings
        contextTracker.trackEventMeta(
            page, actionName, clickLayer1 ?: "", clickLayer2,
            clickCopy = clickCopy, eventMeta = eventMeta, section = section,
            customProps = customProps ?: eventMeta.map { it.key to it.value.toString() }.toMap()
        )

        // The log prints customProps as passed in, so it shows null, not the string map built for
        // tracking.
        contextTracker.log(
            LogLevel.INFO,
            "ParkingTracker.sendEventMeta :page:$page, actionName:$actionName, section:$section, clickLayer1:$clickLayer1, clickLayer2:$clickLayer2 eventMeta:${eventMeta} props:${
                customProps?.map { it.key to it.value }?.toMap()
            }"
        )
    }

    override fun sendPageView(
        screen: Analytics.PageScreen,
        pageMeta: Map<String, Any>,
        eventMeta: Map<String, Any>,
        customProps: Map<String, String>
    ) {
        // Unlike sendEventMeta, all three values come from the screen, and customProps is
        // non-null, so it goes straight through.
        val page = screen.page
        val section = screen.section
        val actionName = screen.actionName

        contextTracker.trackPageView(page, actionName, pageMeta, eventMeta, customProps, section = section)

        // Only pageMeta is logged here, not eventMeta or customProps.
        contextTracker.log(
            LogLevel.INFO,
            "ParkingTracker.sendPageView : page:$page, actionName:$actionName, section:$section,  pageMeta:${pageMeta}"
        )
    }
}

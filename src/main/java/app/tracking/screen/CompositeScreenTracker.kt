/*
 * Adapts AnalyticsTracker calls onto the composite tracker from CompositeFacade. It takes the
 * page, section and action name from the screen or event object and forwards them with the
 * caller's metadata. Each of the three send methods makes one tracker call and then writes an info
 * log line with the same values. The only state is the tracker reference.
 */
package app.tracking.screen

import app.logging5.AppLogger
import composite.CompositeFacade

class CompositeScreenTracker: AnalyticsTracker {
    /**
     * Resolved once at construction, so CompositeFacade.delegate must be ready before this class
     * is instantiated.
     */
    override val tracker = CompositeFacade.delegate.compositeTracker

    override fun sendEventMeta(
        compositeScreenEvent: AnalyticsTracker.CompositeScreenEvent,
        eventMeta: Map<String, Any>,
        clickLayer1: String?,
        clickLayer2: String?,
        clickCopy: String?,
        customProps: Map<String, String>?
    ) {

        val section = compositeScreenEvent.screen.section
        val actionName = compositeScreenEvent.actionName
        val page = compositeScreenEvent.screen.page
        // A null layer 1 is sent as an empty string, while layer 2 and the copy stay nullable.
        val layer1 = clickLayer1 ?: ""

        // Explicit customProps take priority; otherwise eventMeta is stringified, e.g. mapOf("km"
        // to 2) becomes mapOf("km" to "2").
        val props = customProps ?: eventMeta.mapValues { it.value.toString() }

        tracker.trackClickEvent(
            page = page,
            actionName = actionName,
            clickLayer1 = layer1,
            clickLayer2 = clickLayer2,
            clickCopy = clickCopy,
            eventMeta = eventMeta,
            section = section,
            customProps = props
        )
        AppLogger.i("CompositeTracker.sendEventMeta : actionName:$actionName, section:$section, clickLayer1:$clickLayer1, clickLayer2:$clickLayer2 eventMeta:$eventMeta props:$customProps")
    }
    override fun sendPageView(
        compositeScreen: AnalyticsTracker.CompositeScreen,
        pageMeta: Map<String, Any>,
        eventMeta: Map<String, Any>,
        customProps: Map<String, String>
    ) {
        val section = compositeScreen.section
        val actionName = compositeScreen.actionName
        val page = compositeScreen.page
        tracker.trackPageView(
            page,
            actionName,
            pageMeta,
            eventMeta,
            customProps,
            section = section
        )
        AppLogger.i("CompositeTracker.sendPageView : actionName:$actionName, section:$section,  pageMeta:$pageMeta")
    }

    override fun sendUsageEvent(
        compositeScreen: AnalyticsTracker.CompositeScreen,
        duration: Long
    ) {
        val page = compositeScreen.page
        val section = compositeScreen.section
        // The tracker takes the duration as its decimal string.
        tracker.trackUsageEvent(
            page = page,
            duration = duration.toString(),
            section = section
        )

        AppLogger.i("CompositeTracker.sendUsageEvent : page:$page, section:$section, duration:$duration")
    }
}

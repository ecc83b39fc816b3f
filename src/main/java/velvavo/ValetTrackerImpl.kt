/*
 * Forwards each ValetTracker call to the analytics tracker obtained from ValetSdk's delegate, then
 * logs the same values at info level. The tracker is fetched once when the instance is created, so
 * ValetSdk.delegate must already be set by then. Every call sends an empty section and uses the
 * screen's page label as the page.
 */
package velvavo

import tracking.AnalyticsTracker
import valet.ValetSdk
import app.logging2.AppLogger

class ValetTrackerImpl : ValetTracker {
    /**
     * Resolved only at construction, so a delegate swapped in later is not seen by this instance.
     */
    private val contextTracker: AnalyticsTracker = ValetSdk.delegate.getValetContextTracker()

    override fun sendPageView(valetScreen: ValetTracker.ValetScreen, eventMeta: Map<String, Any>) {
        with(valetScreen) {
            contextTracker.trackPageView(
                page,
                actionName,
                eventMeta = eventMeta,
                section = ""
            )
            AppLogger.i("ValetTracker sendPageView $page, $actionName, $eventMeta")
        }
    }

    override fun sendEventMeta(
        valetScreen: ValetTracker.ValetScreen,
        valetScreenEvent: ValetTracker.ValetScreenEvent,
        eventMeta: Map<String, Any>
    ) {
        with (valetScreen) {
            // The event's action name is sent twice, both as the action and as clickLayer1.
            contextTracker.trackEventMeta(
                page,
                valetScreenEvent.actionName,
                clickLayer1 = valetScreenEvent.actionName,
                eventMeta = eventMeta,
                section = ""
            )
            AppLogger.i("ValetTracker sendEventMeta $page, ${valetScreenEvent.actionName}, $eventMeta")
        }
    }

    override fun sendUsageEvent(valetScreen: ValetTracker.ValetScreen, duration: Long) {
        with (valetScreen) {
            // The duration goes out as text, for example 1500L becomes "1500", and no eventMeta is
            // attached.
            contextTracker.trackUsageEvent(
                page,
                duration.toString(),
                section = ""
            )
            AppLogger.i("ValetTracker sendPageView $page, $duration")
        }
    }
}

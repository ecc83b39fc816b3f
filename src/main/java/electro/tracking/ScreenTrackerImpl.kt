/*
 * Forwards each tracking call to the tracker obtained from ElectroContext.delegate, then writes an
 * info log line with the same values. Enum constants are resolved to their page and action strings
 * here, and eventMeta is sent both as given and with its values converted to strings.
 */
package electro.tracking

import app.electro3.ElectroContext
import app.logging.ElectroLogger

class ScreenTrackerImpl : ScreenTracker {

    /**
     * Fetched once, when the object is constructed. ElectroContext.delegate must therefore be
     * ready before a ScreenTrackerImpl is created, and the same tracker serves every later call.
     */
    private val electroTracker = ElectroContext.delegate.getElectroTracker()

    /**
     * clickLayer1 goes through orEmpty, so null is sent as an empty string. clickLayer2 and
     * clickCopy, by contrast, reach the tracker as null.
     */
    override fun sendEventMeta(
        electroScreen: ScreenTracker.ElectroScreen,
        electroScreenEvent: ScreenTracker.ElectroScreenEvent,
        eventMeta: Map<String, Any>,
        clickLayer1: String?,
        clickLayer2: String?,
        clickCopy: String?
    ) {
        val page = electroScreen.page
        val actionName = electroScreenEvent.actionName
        // props is a stringified copy of eventMeta, so
        // mapOf("id" to 3) yields {"id"="3"}.
        electroTracker.trackClickEvent(
            page = page,
            actionName = actionName,
            clickLayer1 = clickLayer1.orEmpty(),
            clickLayer2 = clickLayer2,
            clickCopy = clickCopy,
            eventMeta = eventMeta,
            props = eventMeta.mapValues { it.value.toString() },
        )
        // The log rebuilds the stringified map instead of reusing the one sent, so its contents
        // match the props that were sent.
        ElectroLogger.i(
            "ElectroTracker.sendEventMeta : " +
                    "page:$page, actionName:$actionName, clickLayer1:$clickLayer1, clickLayer2:$clickLayer2 " +
                    "eventMeta:$eventMeta " +
                    "props:${eventMeta.mapValues { it.value.toString() }}"
        )
    }

    override fun sendPageView(
        electroScreen: ScreenTracker.ElectroScreen,
        eventMeta: Map<String, Any>
    ) {
        val page = electroScreen.page
        val actionName = electroScreen.actionName
        // Raw eventMeta and a string-valued copy go out together. For example, mapOf("kind" to 2)
        // is sent as eventMeta unchanged and as customProps {"kind"="2"}.
        electroTracker.trackPageView(
            page = page,
            actionName = actionName,
            eventMeta = eventMeta,
            customProps = eventMeta.mapValues { it.value.toString() },
        )
        ElectroLogger.i(
            "ElectroTracker.sendPageView : " +
                    "page:$page, " +
                    "actionName:$actionName, eventMeta:$eventMeta customProps:${eventMeta.mapValues { it.value.toString() }}"
        )
    }

    override fun sendUsageEvent(electroScreen: ScreenTracker.ElectroScreen, duration: Long) {
        val page = electroScreen.page
        // Only the page and the duration are sent, with no eventMeta or action name. The duration
        // is converted with toString, so 1500L is sent as "1500".
        electroTracker.trackUsageEvent(
            page = page,
            duration = duration.toString(),
        )
        ElectroLogger.i(
            "ElectroTracker.sendUsageEvent : " +
                    "page:$page, " +
                    "duration:$duration"
        )
    }
}

/*
 * Implements the screen tracker by forwarding each call to a MelneNoTracker and turning the enums
 * into their page and action strings. Click and page-view calls send eventMeta twice: unchanged,
 * and as a string map with toString applied to every value. Usage events send only the page and
 * the duration.
 */
package app.melneno.analytics

import app.melneno.tracker.MelneNoTracker
import app.braleto.MelneNoManager

class MelneNoTrackerImpl : MelneNoScreenTracker {

    /**
     * The tracker is read once, at construction, so MelneNoManager.delegate must be set before this
     * class is instantiated.
     */
    private val tracker: MelneNoTracker = MelneNoManager.delegate.getMelneNoTracker()

    override fun sendEventMeta(
        melneNoScreen: MelneNoScreenTracker.Screen,
        melneNoScreenEvent: MelneNoScreenTracker.ScreenEvent,
        eventMeta: Map<String, Any>,
        clickLayer1: String?,
        clickLayer2: String?,
        clickCopy: String?,
        section: String?,
    ) {
        // clickLayer1 and section fall back to an empty string while clickLayer2 and clickCopy
        // stay nullable; eventMeta of ("count" to 3) gives props ("count" to "3").
        tracker.trackClickEvent(
            page = melneNoScreen.page,
            actionName = melneNoScreenEvent.actionName,
            clickLayer1 = clickLayer1 ?: "",
            clickLayer2 = clickLayer2,
            clickCopy = clickCopy,
            eventMeta = eventMeta,
            section = section ?: "",
            props = eventMeta.mapValues { it.value.toString() },
        )
    }

    override fun sendPageView(
        melneNoScreen: MelneNoScreenTracker.Screen,
        eventMeta: Map<String, Any>,
        section: String,
    ) {
        // The action name comes from the Screen itself, so each screen has exactly one page-view
        // action.
        tracker.trackPageView(
            page = melneNoScreen.page,
            actionName = melneNoScreen.actionName,
            eventMeta = eventMeta,
            section = section,
            customProps = eventMeta.mapValues { it.value.toString() },
        )
    }

    override fun sendUsageEvent(
        melneNoScreen: MelneNoScreenTracker.Screen,
        duration: Long,
    ) {
        // No metadata or action name is sent, the duration goes as decimal text (1500L becomes
        // "1500"), and section is always empty.
        tracker.trackUsageEvent(
            page = melneNoScreen.page,
            duration = duration.toString(),
            section = "",
        )
    }
}

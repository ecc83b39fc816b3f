/*
 * Orders VoiceRouteGuide items by ascending distFromStart; a null argument throws.
 */
package guidance

import app.navigation.guidance.VoiceRouteGuide
import kotlin.comparisons.compareValues

internal class RouteTripComparator<T> : Comparator<VoiceRouteGuide> {
    override fun compare(o1: VoiceRouteGuide?, o2: VoiceRouteGuide?): Int {
        return compareValues(o1!!.distFromStart, o2!!.distFromStart)
    }
}

package app.mapper2

import app.guide.model.RouteChangeReason as GuideRouteChangeReason
import guidance.GuideRouteChangeReason as KNGuideRouteChangeReason

/**
 * Matches by value; an unmatched reason maps to ValidGpsReceive, the same result as a real one.
 */
fun KNGuideRouteChangeReason.toGuideRouteChangeReason(): GuideRouteChangeReason {
    return GuideRouteChangeReason.values().firstOrNull { this.value == it.value }
        ?: GuideRouteChangeReason.GuideRouteChangeReasonValidGpsReceive
}

fun GuideRouteChangeReason.toKNGuideRouteChangeReason(): KNGuideRouteChangeReason {
    return KNGuideRouteChangeReason.values().firstOrNull { this.value == it.value }
        ?: KNGuideRouteChangeReason.KNGuideRouteChangeReason_ValidGpsReceive
}

/*
 * Converts route change reasons between the guidance enum and RouteChangeReason by matching value
 * fields.
 */
package app.mapper2

import app.guide.model.RouteChangeReason
import guidance.GuideRouteChangeReason as KNGuideRouteChangeReason

fun KNGuideRouteChangeReason.toGuideRouteChangeReason(): RouteChangeReason {
    // No match yields the ValidGpsReceive reason, as does the reverse mapping.
    return RouteChangeReason.values().firstOrNull { this.value == it.value }
        ?: RouteChangeReason.GuideRouteChangeReasonValidGpsReceive
}

fun RouteChangeReason.toKNGuideRouteChangeReason(): KNGuideRouteChangeReason {
    return KNGuideRouteChangeReason.values().firstOrNull { this.value == it.value }
        ?: KNGuideRouteChangeReason.KNGuideRouteChangeReason_ValidGpsReceive
}

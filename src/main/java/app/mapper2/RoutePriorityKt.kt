/*
 * Converts RoutePriority between the two enums by equal value.
 */
package app.mapper2

import app.guide.model.RoutePriority
import app.car3.RoutePriority as KNRoutePriority

fun RoutePriority.toKNRoutePriority(): KNRoutePriority {
    // With no match, the recommended priority is returned as the default.
    return KNRoutePriority.values().firstOrNull { this.value == it.value }
        ?: KNRoutePriority.KNRoutePriority_Recommand
}

fun KNRoutePriority.toNPRoutePriority(): RoutePriority {
    return RoutePriority.values().firstOrNull { this.value == it.value }
        ?: RoutePriority.RoutePriorityRecommend
}

/*
 * Holds a trip with route priority and avoid value, defaulting to recommended and none.
 */
package app.geo

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.route2.NPTrip

data class NPUnfinishedTripInfo(
    val trip: NPTrip,

    val priority: RoutePriority = RoutePriority.RoutePriorityRecommend,

    val avoid: Int = RouteAvoidType.RouteAvoidNone.value
)

/*
 * Wraps a RoutePlanner as an NPTrip, mapping its points and replacing null vias and ids with empty
 * values.
 */
package app.route2

import app.navguide.toNPPoi
import app.route8.RoutePlanner

fun RoutePlanner.toNPTrip(): NPTrip {
    return NPTrip(
        start = start.toNPPoi(),
        goal = goal.toNPPoi(),
        vias = vias?.map { it.toNPPoi() } ?: listOf(),
        csId = csId ?: "",
        transId = transId ?: "",
        knTrip = this
    ).also {
        // These setters also write each value back into this same planner.
        it.useMultiRoute = this.useMultiRoute
        it.config = this.routeConfig.toNPRouteConfiguration()
    }
}

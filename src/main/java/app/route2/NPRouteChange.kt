/*
 * Records a route change during guidance: the old and new routes, their locations and the reason.
 */
package app.route2

import app.guide.model.RouteChangeReason
import app.navigation6.NPLocation

data class RouteChange   (
    val guidance: Guidance,
    val fromRoute: NpRoute,
    val fromLocation: NPLocation,
    val toRoute: NpRoute,
    val toLocation: NPLocation,
    val changeReason: RouteChangeReason,
)

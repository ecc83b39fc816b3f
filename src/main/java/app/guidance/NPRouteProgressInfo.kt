/*
 * Bundles one snapshot of route progress: the current and alternative routes, nearby CCTV and road
 * events, waypoints and route links, with total distances derived from the trip's elapsed and
 * remaining figures.
 */
package app.guidance

import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.navi.route.Quadruple
import app.navigation.model.RouteLink
import app.navigation6.NPLocation
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NpRoute
import app.route2.RoadInfo

data class NPRouteProgressInfo(
    val cctvList: List<NPPoiCCTV>,
    val yugoList: List<RoadEvent>,
    val viaList: List<Quadruple<NPLocation, NppPoi, String?, String?>>,
    val trip: NPTrip,
    val curRoute: NpRoute,
    val multiRoute: NpRoute?,
    val multiRouteInfo: MultiRouteInfo?,
    val multiRouteRoadList: List<RoadInfo>,
    val routeLinkList: List<RouteLink>,
    val routeLinkSecondaryList: List<RouteLink>,
    val redTrafficRouteLinks: List<RouteLink>
) {
    /**
     * Elapsed plus remaining, e.g. 1200 + 3000 gives 4200.
     */
    val totalDistance: Int
        get() = trip.elapsedDist() + trip.remainDist()

    /**
     * Null when the trip reports no secondary remaining distance; otherwise elapsed 1200 plus
     * secondary 800 gives 2000.
     */
    val totalSecondaryDistance: Int?
        get() = trip.remainSecondaryDist()?.let { it + trip.elapsedDist() }
}

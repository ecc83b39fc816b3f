/*
 * Holds one trip with its optional pre-route, route summaries and options, and derives a route
 * list from the summaries.
 */
package app.route4

import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.PreRouteV2
import app.route2.RouteOption2
import app.route2.RouteSummary

data class RouteResultFullRoute(
    val trip: NPTrip,
    val preRoute: PreRouteV2?,
    val routeSummaryList: List<RouteSummary>,
    val routeOptionList: List<RouteOption2>,
){
    /**
     * Built once at construction, in summary order; being outside the constructor, it is left out
     * of equals, hashCode, toString and copy.
     */
    val routeList: List<NpRoute> = routeSummaryList.map { it.route }
}

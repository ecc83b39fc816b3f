/*
 * Pairs a route's title and option with its time, distance and toll fee for a route preview.
 */
package app.navigation.model2

import app.route2.RouteOption
import app.route2.RouteSummary

data class RoutePreviewInfo(
    val routeTitle: RouteSummary.RouteTitle,
    val time: Int,
    val distance: Int,
    val tollFee: Int,
    val routeOption: RouteOption
)

/*
 * Bundles a trip with its per-route results, optional pre-route and options.
 */
package app.route2

data class FullRoute(
    val trip: NPTrip,
    val routeResultList: List<Result<NpRoute>>,
    val preRoute: PreRouteV2?,
    val routeOptionList: List<RouteOption>,
)

package app.navi.route

import app.guide.model.RoutePriority
import app.guide.model.RouteAvoidType
import app.route2.NpRoute
import app.route2.NPTrip
import app.route2.RouteOption
import timber.log.Timber

/**
 * Builds a route info provider from this trip. When the route list is empty, it logs an error and
 * returns null. Otherwise it passes the trip's start and goal and then applies routeOption through
 * the setter.
 */
fun NPTrip.createNPRouteInfoProvider(
    routes: List<NpRoute>,
    routeOption: RouteOption = RouteOption.create(
        RoutePriority.RoutePriorityRecommend,
        RouteAvoidType.RouteAvoidNone.value
    ),
): NPRouteInfoProvider? {
    return if (routes.isEmpty()) {
        Timber.e(Throwable("KNRouteList is empty!"))
        null
    } else {
        NPRouteInfoProvider(
            this@createNPRouteInfoProvider,
            routes,
            this@createNPRouteInfoProvider.start,
            this@createNPRouteInfoProvider.goal
        ).apply {
            // Going through the setter reruns route assignment after construction.
            userSelectedRouteOption = routeOption
        }
    }
}

package app.route2

import app.guide.model.RoutePriority
import app.guide.model.toAvoidSet
import app.mapper2.toNPRoutePriority
import app.route9.Route

/**
 * Null priority becomes Recommend, null desc and drkey become empty strings; avoidOptions fills
 * both avoid and avoidSet, and route keeps this Route.
 */
fun Route.toNPRoute(): NpRoute {
    return NpRoute(
        priority = this.priority?.toNPRoutePriority() ?: RoutePriority.RoutePriorityRecommend,
        avoid = this.avoidOptions,
        avoidSet = this.avoidOptions.toAvoidSet(),
        desc = this.desc ?: "",
        totalDist = this.totalDist,
        totalTime = this.totalTime,
        totalCost = this.totalCost,
        containsFerryRoute = this.containsFerryRoute,
        isDestinationOnLeftSide = this.isDestinationOnLeftSide,
        hasTheOtherSideRoute = this.hasTheOtherSideRoute,
        drKey = this.drkey ?: "",
        networkVersion = this.networkVersion,
        predefinedRouteInfo = NpRoute.PredefinedRouteInfo.from(this.predefinedRouteInfo),
        route = this
    )
}

/**
 * The same mapping in the call form the route result and drive bridge use.
 */
object RouteMapper {
    fun toNPRoute(route: Route): NpRoute = route.toNPRoute()
}

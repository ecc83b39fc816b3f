/*
 * Picks the frequent-route title when the route's predefined info carries the FREQUENT tag, and
 * otherwise the recommended title, including when that info is absent.
 */
package app.drive.usecase

import app.route2.NpRoute
import app.route2.RouteSummary

fun getTitleForPreferRoute(
    targetRoute: NpRoute,
): RouteSummary.RouteTitle {
    val predefinedRouteInfo = targetRoute.predefinedRouteInfo

    val tags = predefinedRouteInfo?.tags.orEmpty()

    val title = if (tags.contains(NpRoute.PredefinedRouteInfo.Tag.FREQUENT)) {
        RouteSummary.RouteTitle.FrequentRouteTitle
    } else {
        RouteSummary.RouteTitle.RecommendedRouteTitle
    }
    return title
}

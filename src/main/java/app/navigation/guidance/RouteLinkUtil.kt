package app.navigation.guidance

import app.route9.Route
import app.route9.RouteLink

object RouteLinkUtil {
    fun getRouteLinks(route: Route?) : List<RouteLink> {
        // Throws NullPointerException when there is no route or the route has no links list.
        return route!!.links!!
    }
}

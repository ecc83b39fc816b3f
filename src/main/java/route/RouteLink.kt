package route

/**
 * A link of a route ([app.route9.Route.links]), under the package the floor-route builder imports
 * it from.
 */
typealias RouteLink = app.route9.RouteLink

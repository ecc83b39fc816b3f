package app.route9

/**
 * A link of a route ([Route.links]), under the shorter name the map matcher uses.
 */
typealias Link = RouteLink

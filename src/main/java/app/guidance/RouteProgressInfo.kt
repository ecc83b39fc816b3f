package app.guidance

/**
 * The drive screens read the route progress under this name.
 */
typealias RouteProgressInfo = NPRouteProgressInfo

package route

/**
 * String ids of the route screens, named as in the resources.
 */
object RouteStrings {
    @JvmField val route_error_network_offline = R.string.route_error_network_offline
}

package app.nearby

import app.route2.RouteChange2

/** Forwards a route change to the navi screen. */
class RouteChangeListener(private val navi: NaviScreen) : (RouteChange2) -> Unit {

    override fun invoke(routeChange: RouteChange2) {
        // The change object is forwarded as received, with no filtering here.
        navi.onRouteChanged(routeChange)
    }
}

/*
 * Forwards a route info provider and multi-route info, either of which may be null, straight to
 * the screen's updateRoute.
 */
package app.nearby

import app.guidance.model.MultiRouteInfo as NPMultiRouteInfo
import app.navi.route.NPRouteInfoProvider

private class MapRouteRef(val receiver: NaviScreen): (NPRouteInfoProvider?, NPMultiRouteInfo?) -> Unit {
    override fun invoke(p1: NPRouteInfoProvider?, p2: NPMultiRouteInfo?) {
        receiver.updateRoute(p1, p2)
    }
}

/*
 * Passes route progress data and a boolean flag unchanged to the screen's updateRouteProgress.
 */
package app.nearby

import app.map.marker3.RouteProgressData

private class RouteProgressBarRef(val receiver: NaviScreen): (RouteProgressData, Boolean) -> Unit {
    override fun invoke(p1: RouteProgressData, p2: Boolean) {
        receiver.updateRouteProgress(p1, p2)
    }
}

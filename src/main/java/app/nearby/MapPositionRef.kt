/*
 * Passes a map state and its GPS timer data together, in that order, to the screen's
 * updateMapLocation2.
 */
package app.nearby

import app.navigation.model.MapState as NPMap
import app.navigation6.GpsTimerData as GPSTimerData

private class MapPositionRef(
    val receiver: NaviScreen,
): (NPMap, GPSTimerData) -> Unit {
    override fun invoke(ms: NPMap, g: GPSTimerData) {
        receiver.updateMapLocation2(ms, g)
    }
}

package app.nearby

import app.navigation.model.NPMap
import app.navigation.location.GPSTimerData

/**
 * Forwards each map and GPS pair to the screen in the same order.
 */
private class MapPositionRef(
    val receiver: NaviScreen,
): (NPMap, GPSTimerData) -> Unit {
    override fun invoke(ms: NPMap, g: GPSTimerData) {
        receiver.updateMapPosition(ms, g)
    }
}

/*
 * Forwards each traffic light value unchanged to the screen's updateTrafficLight2.
 */
package app.nearby

import app.map.marker3.TrafficLightData

private class TrafficLightRef(val receiver: NaviScreen): (TrafficLightData) -> Unit {
    override fun invoke(p1: TrafficLightData) {
        receiver.updateTrafficLight2(p1)
    }
}

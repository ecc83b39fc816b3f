/*
 * Sealed traffic-point states over GeoPoint lists: None holds only points, while Data also carries
 * an integer traffic value.
 */
package app.traffic.points

import app.config.server.GeoPoint
import app.traffic.state.BaseTrafficState

sealed class TrafficPoints : BaseTrafficState() {
    data class None(
        override val points: List<GeoPoint>
    ) : TrafficPoints()

    data class Data(override val points: List<GeoPoint>, val traffic: Int) : TrafficPoints()
}

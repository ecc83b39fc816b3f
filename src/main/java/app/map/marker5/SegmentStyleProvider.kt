package app.map.marker5

import mapstyle.SegmentStyleItem
import app.traffic.state.BaseTrafficState
import app.traffic.points.TrafficPoints

class SegmentStyleProvider : mapstyle.SegmentStyleProvider {
    override fun getSegmentStyleItem(data: BaseTrafficState): SegmentStyleItem? {
        // Only Data and None traffic points get a style; any other state returns null, so no
        // segment style is applied.
        return when (data) {
            is TrafficPoints.Data -> {
                // Only codes 1 to 4 have a color; any other value, including 0 or negatives, gets
                // TRAFFIC_NONE.
                when (data.traffic) {
                    1 -> TrafficStyle.TRAFFIC_RED
                    2 -> TrafficStyle.TRAFFIC_ORANGE
                    3 -> TrafficStyle.TRAFFIC_YELLOW
                    4 -> TrafficStyle.TRAFFIC_BLUE
                    else -> TrafficStyle.TRAFFIC_NONE
                }
            }
            is TrafficPoints.None -> TrafficStyle.TRAFFIC_NONE_SELECTED_ROUTE
            else -> null
        }
    }
}

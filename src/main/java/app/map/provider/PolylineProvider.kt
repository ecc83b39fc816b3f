package app.map.provider

import app.traffic.state.BaseTrafficState
import mapstyle.SegmentStyleItem
import mapstyle.SegmentStyleProvider

/**
 * The map's one route-segment style source: the first of [providers] that styles the segment.
 */
class PolylineProvider(private val providers: List<SegmentStyleProvider>) : SegmentStyleProvider {
    override fun getSegmentStyleItem(data: BaseTrafficState): SegmentStyleItem? =
        providers.firstAnswer { it.getSegmentStyleItem(data) }
}

/*
 * Chooses a segment style from a traffic state, or returns null when it has none.
 */
package mapstyle

import app.traffic.state.BaseTrafficState

interface SegmentStyleProvider {
    fun getSegmentStyleItem(data: BaseTrafficState): SegmentStyleItem?
}

/*
 * Holds the current lane group as a LaneState flow that starts as EmptyLane. Each fetchData call
 * replaces the value synchronously on the caller's thread.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.navigation.model.LaneGroup
import app.state2.LaneState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LaneDataViewModel : GuideBaseViewModel() {
    private val mutableData = MutableStateFlow<LaneState>(LaneState.EmptyLane)
    val data: StateFlow<LaneState> = mutableData.asStateFlow()

    /**
     * A null group maps to EmptyLane, and any non-null group is wrapped unchanged in Lane2.
     */
    private fun toState(lane: LaneGroup?): LaneState {
        if (lane == null) return LaneState.EmptyLane

        return LaneState.Lane2(
            lane,
        )
    }

    fun fetchData(lane: LaneGroup?) {
        mutableData.value = toState(lane)
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    override fun setType(type: DriveUIModel.Type2) {
    }
}

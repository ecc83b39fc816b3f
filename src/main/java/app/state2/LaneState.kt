package app.state2

import app.navigation.model.LaneGroup

/**
 * Holds exactly one LaneGroup, or EmptyLane when there is none.
 */
sealed class LaneState {
    data class Lane2(val lane: LaneGroup): LaneState()
    data object EmptyLane : LaneState()
}

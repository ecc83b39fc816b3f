package app.state2

import app.navigation.model.LaneGroup

/**
 * Holds exactly one LaneGroup, or Empty when there is none.
 */
sealed class LaneState {
    data class Data(val lane: LaneGroup): LaneState()
    data object Empty : LaneState()
}

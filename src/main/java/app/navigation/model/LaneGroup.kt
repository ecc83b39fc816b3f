package app.navigation.model

/**
 * distance belongs to the whole lane set, not to each LaneInfo.
 */
data class LaneGroup(val lanes: List<LaneInfo>, val distance: Int)

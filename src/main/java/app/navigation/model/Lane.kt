package app.navigation.model

/**
 * distance belongs to the whole lane set, not to each LaneInfo.
 */
data class Lane(val lanes: List<LaneInfo>, val distance: Int)

/*
 * Pairs the lane info list for a point with that point's location.
 */
package app.guidance.model

import app.navigation6.NPLocation

data class NPLane(
    val laneInfos: List<LaneInfo>,
    val location: NPLocation
)

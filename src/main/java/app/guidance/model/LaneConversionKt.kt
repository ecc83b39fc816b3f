/*
 * Maps event and route lane records into this package's lane models, copying fields in order and
 * fixing dot at 0.
 */
package app.guidance.model

import app.event.LinkLaneInfo
import app.navigation6.toNPLocation

/**
 * A null laneInfos gives an empty lane list.
 */
fun LinkLaneInfo.toNPLane() = NPLane(laneInfos?.map { it.toNPLaneInfo() } ?: emptyList(), location.toNPLocation())

fun app.event.LaneInfo.toNPLaneInfo() = LaneInfo(turnType, pocketType, busType, facilityType, highlightType, suggest, colorType, 0)

fun app.route9.LaneInfo.toNPLaneInfo() = LaneInfo(turnType, pocketType, busType, facilityType, highlightType, suggest, colorType, 0)

/*
 * Converts a NavGuideRoute into a GuideRoute by passing each nullable part through its own
 * converter. A converter runs only when its source field is non-null, so a missing part stays null
 * in the result.
 */
package app.guidance.model

import app.highway.mapper.toNPHighwayInfo

fun NavGuideRoute.toNPGuideRoute(): GuideRoute {
    val currentDir: Direction? = this.curDirection?.toNPDirection()
    val nextDir: Direction? = this.nextDirection?.toNPDirection()
    val currentImgDir = this.imgDirection?.toNPImageDirection()
    val laneResp = this.lane?.toNPLane()
    val navHiPassInfo = this.hipassInfo?.toNPHipassInfo()
    val navHwInfo = this.hwInfo?.toNPHighwayInfo()
    val multiRouteInfo = this.multiRouteInfo?.toNPMultiRouteInfo()
    // A null list stays null, while an empty list maps to an empty list.
    val roadEventList: List<RoadEvent>? = this.roadEvents?.map { it.toRoadEvent() }
    val npSafetyZoneList: List<NPSafetyZone>? = this.safetyZones?.map { it.toNPSafetyZone() }

    val npBusLane = this.busLane?.toNPBusLane()
    // The arguments are positional, so their order must match GuideRoute's constructor: lane comes
    // before the hi-pass info, and image direction comes after it.
    return GuideRoute(
        currentDir,
        nextDir,
        laneResp,
        navHiPassInfo,
        currentImgDir,
        navHwInfo,
        multiRouteInfo,
        roadEventList,
        npSafetyZoneList,
        npBusLane
    )
}

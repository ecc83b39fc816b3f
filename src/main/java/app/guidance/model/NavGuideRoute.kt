package app.guidance.model

import app.event.BusLane
import app.event.HipassInfo
import app.event.ImageDirection
import app.event.LinkLaneInfo
import app.event.MultiRouteInfo
import app.event.NearbyPoints
import app.event.RoadEvent
import app.event.RouteGuidance
import app.event.SafetyZone

/**
 * The guidance engine's route guide at one moment: the current and next turns and what lies
 * ahead on the route. Any part may be absent.
 */
data class NavGuideRoute(
    val curDirection: RouteGuidance?,
    val nextDirection: RouteGuidance?,
    val imgDirection: ImageDirection?,
    val lane: LinkLaneInfo?,
    val hipassInfo: HipassInfo?,
    val hwInfo: NearbyPoints?,
    val multiRouteInfo: MultiRouteInfo?,
    val roadEvents: List<RoadEvent>?,
    val safetyZones: List<SafetyZone>?,
    val busLane: BusLane?,
)

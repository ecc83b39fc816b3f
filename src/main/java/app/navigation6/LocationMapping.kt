/*
 * Builds an NPLocation from a Location2, narrowing coordinates to Float, mapping road type,
 * traffic state and facility type, and keeping the source object for later route queries.
 */
package app.navigation6

import app.geo.NPCoordKatec
import app.location4.Location2
import app.guide.model.toNPFacilityType
import app.guide.model.toNPTrafficState
import app.roadtype.RoadTypeConverter

fun Location2.toNPLocation(): NPLocation {
    return NPLocation(
        pos = NPCoordKatec(x = pos.x.toFloat(), y = pos.y.toFloat()),
        roadType = RoadTypeConverter.toNPRoadType(roadType),
        roadName = roadName ?: "",
        trafficState = trafficSt.value.toByte().toNPTrafficState(),
        trafficSpd = trafficSpd,
        facilityType = facilityType.value.toByte().toNPFacilityType(),
        linkIdx = linkIdx,
        polyIdx = polyIdx,
        distFromS = distFromS,
        knLocation = this
    )
}

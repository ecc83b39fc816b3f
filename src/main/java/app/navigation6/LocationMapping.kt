package app.navigation6

import app.geo.NPCoordKatec
import app.location4.Location2
import app.mapper2.toNPFacilityType
import app.mapper2.toNPTrafficState
import road.RoadTypeConverter

/**
 * pos is narrowed to Float and a null roadName becomes "". The source is kept as knLocation so
 * later queries use it.
 */
fun Location2.toNPLocation(): NPLocation {
    return NPLocation(
        pos = NPCoordKatec(x = pos.x.toFloat(), y = pos.y.toFloat()),
        roadType = RoadTypeConverter.toNPRoadType(roadType),
        roadName = roadName ?: "",
        trafficState = toNPTrafficState(trafficSt),
        trafficSpd = trafficSpd,
        facilityType = toNPFacilityType(facilityType),
        linkIdx = linkIdx,
        polyIdx = polyIdx,
        distFromS = distFromS,
        knLocation = this
    )
}

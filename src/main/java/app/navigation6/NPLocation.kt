/*
 * Pairs display-ready route attributes with the Location2 they came from. Every route query
 * forwards to that wrapped knLocation and passes the target's knLocation, so results come entirely
 * from Location2. linkIdx, polyIdx, distFromS and knLocation have no defaults and must always be
 * supplied.
 */
package app.navigation6

import app.geo.NPCoordKatec
import app.guide.model.FacilityType
import app.guide.model.NPTrafficState
import app.guide.model.RoadType
import app.location4.Location2

data class NPLocation(
    val pos: NPCoordKatec = NPCoordKatec(),
    val roadType: RoadType = RoadType.RoadTypeGeneralRoad,
    val roadName: String = "",
    val trafficState: NPTrafficState = NPTrafficState.NPTrafficStateUnknown,
    val trafficSpd: Int = 0,
    val facilityType: FacilityType = FacilityType.Road,
    val linkIdx: Int,
    val polyIdx: Int,
    val distFromS: Int,
    val knLocation: Location2,
) {
    /**
     * Yields null when the wrapped location gives no point at that distance; otherwise the point
     * is mapped back through toNPLocation.
     */
    fun locationAfterDist(dist: Int): NPLocation? {
        return knLocation.locationAfterDist(dist)?. run {
            toNPLocation()
        }
    }

    fun timeToLocation(targetLocation: NPLocation): Int {
        return knLocation.timeToLocation(targetLocation.knLocation)
    }

    fun distToLocation(targetLocation: NPLocation): Int {
        return knLocation.distToLocation(targetLocation.knLocation)
    }

    // Distance is only meaningful when both locations lie on the same route
    fun distToLocationOrNull(targetLocation: NPLocation): Int? {
        // Routes are compared with ==, so "same route" means whatever equality the route type
        // defines.
        return if (targetLocation.knLocation.route == knLocation.route) {
            knLocation.distToLocation(targetLocation.knLocation)
        }
        else {
            null
        }
    }

    fun costToLocation(targetLocation: NPLocation): Int {
        return knLocation.costToLocation(targetLocation.knLocation)
    }

    fun avrTrafStToLocation(targetLocation: NPLocation): Int {
        return knLocation.avrTrafStToLocation(targetLocation.knLocation)
    }
}

/*
 * Describes a stretch of road by name, its from, to and center locations, and an integer distance;
 * the road type and facility type are optional and default to null.
 */
package app.route2

import app.guide.model.FacilityType
import app.guide.model.RoadType
import app.navigation6.NPLocation

data class RoadInfo constructor(
    val roadType: RoadType? = null,
    val facilityType: FacilityType? = null,
    val name: String,
    val from: NPLocation,
    val to: NPLocation,
    val center: NPLocation,
    val dist: Int
) {
    override fun toString(): String {
        return "NPRoadInfo(roadType=$roadType, facilityType=$facilityType, name=$name, from=$from, to=$to, center=$center, dist=$dist)"
    }
}

/*
 * Wraps a FacilityRoadInfo as facility type, name and from and to locations, and keeps the source
 * object internally so that roadInfoType can be answered from it.
 */
package app.route2

import app.event.FacilityRoadInfo
import app.event.RoadInfoType
import app.guide.model.FacilityType
import app.navigation6.NPLocation

data class RoadInfoFacility internal constructor(
    val facilityType: FacilityType,
    val name: String,
    val from: NPLocation,
    val to: NPLocation,
    internal val knRoadInfoFacility: FacilityRoadInfo,
) {

    /**
     * Reads the type from the wrapped source object each time instead of storing it.
     */
    fun roadInfoType(): RoadInfoType = knRoadInfoFacility.roadInfoType()

    override fun toString(): String {
        return "NPRoadInfoFacility(facilityType=$facilityType, name=$name, from=$from, to=$to, knRoadInfoFacility=$knRoadInfoFacility)"
    }
}

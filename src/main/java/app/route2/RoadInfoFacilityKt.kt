/*
 * Builds a RoadInfoFacility from a FacilityRoadInfo and passes the source object along for later
 * delegation.
 */
package app.route2

import app.event.FacilityRoadInfo
import app.guide.model.toNPFacilityType
import app.navigation6.toNPLocation

fun FacilityRoadInfo.toNPRoadInfoFacility(): RoadInfoFacility =
    RoadInfoFacility(
        facilityType = facilityType.value.toByte().toNPFacilityType(),
        name = name ?: "",
        from = fromLocation.toNPLocation(),
        to = toLocation.toNPLocation(),
        knRoadInfoFacility = this,
    )

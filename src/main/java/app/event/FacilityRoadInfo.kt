/*
 * A road-info span whose facility type is copied from its starting location, and which reports
 * itself as the facility kind of road info.
 */
package app.event

import app.car3.FacilityType
import app.location4.Location2

/**
 * 시설 정보
 */
class FacilityRoadInfo(
    name: String?,
    fromLocation: Location2,
    toLocation: Location2
) : RoadInfo(name, fromLocation, toLocation) {

    /**
     * 시설 타입
     */
    val facilityType: FacilityType

    init {
        // Only the start location is read here; toLocation's facilityType is never consulted.
        this.facilityType = fromLocation.facilityType
    }

    override fun roadInfoType(): RoadInfoType {
        return RoadInfoType.KNRoadInfoType_Facility
    }

    override fun toString(): String {
        return "KNRoadInfo_Facility : name($name), from($fromLocation), to($toLocation)"
    }
}

/*
 * A road-info span whose road type is copied from its starting location, and which reports itself
 * as the road kind of road info.
 */
package app.event

import app.car3.RoadType
import app.location4.Location2

/**
 * 로드 정보
 */
class RoadTypeRoadInfo(
    name: String?,
    fromLocation: Location2,
    toLocation: Location2
) : RoadInfo(name, fromLocation, toLocation) {

    /**
     * 도로 종류
     */
    val roadType: RoadType

    init {
        // Assigned once from the start point only, so the stored value does not follow later
        // changes to fromLocation.
        this.roadType = fromLocation.roadType
    }

    override fun roadInfoType(): RoadInfoType {
        return RoadInfoType.KNRoadInfoType_Road
    }

    override fun toString(): String {
        return "KNRoadInfo_Road : name($name), from($fromLocation), to($toLocation)"
    }
}

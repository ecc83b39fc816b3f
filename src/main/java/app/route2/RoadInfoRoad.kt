/*
 * Holds a road type, a name and from and to locations, and keeps the source RoadTypeRoadInfo
 * internally so that roadInfoType can be answered from it.
 */
package app.route2

import app.event.RoadTypeRoadInfo
import app.event.RoadInfoType
import app.guide.model.RoadType
import app.navigation6.NPLocation

data class RoadInfoRoad internal constructor(
    val roadType: RoadType,
    val name: String,
    val from: NPLocation,
    val to: NPLocation,
    internal val knRoadInfoRoad: RoadTypeRoadInfo
) {
    /**
     * Reads the type from the wrapped source object each time instead of storing it as a field.
     */
    fun roadInfoType(): RoadInfoType = knRoadInfoRoad.roadInfoType()

    override fun toString(): String {
        return "NPRoadInfoRoad(roadType=$roadType, name=$name, from=$from, to=$to, knRoadInfoRoad=$knRoadInfoRoad)"
    }
}

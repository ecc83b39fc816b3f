package app.route2

import app.event.RoadTypeRoadInfo
import app.navigation6.toNPLocation
import app.roadtype.RoadTypeConverter

/**
 * A null name becomes an empty name; the source object is kept as knRoadInfoRoad.
 */
fun RoadTypeRoadInfo.toNPRoadInfoRoad() =
    RoadInfoRoad(
        roadType = RoadTypeConverter.toNPRoadType(this.roadType),
        name = this.name ?: "",
        from = fromLocation.toNPLocation(),
        to = toLocation.toNPLocation(),
        knRoadInfoRoad = this
    )

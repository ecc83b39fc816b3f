package app.route2

import app.event.RoadTypeRoadInfo
import app.navigation6.toNPLocation
import app.roadtype.RoadTypeConverter

/**
 * A null name becomes an empty linkId; the source object is kept as original.
 */
fun RoadTypeRoadInfo.toNPRoadInfoRoad() =
    RoadInfoRoad(
        NPRoadType = RoadTypeConverter.toNPRoadType(this.roadType),
        linkId = this.name ?: "",
        NPfromLocation = fromLocation.toNPLocation(),
        NPtoLocation = toLocation.toNPLocation(),
        original = this
    )

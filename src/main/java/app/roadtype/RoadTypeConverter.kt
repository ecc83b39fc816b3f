package app.roadtype

import app.car3.RoadType as KNRoadType
import app.guide.model.RoadType

/**
 * Engine road types to the app's: matched by value; an unknown road counts as a general road.
 */
object RoadTypeConverter {
    fun toNPRoadType(roadType: KNRoadType): RoadType =
        RoadType.values().firstOrNull { it.value == roadType.value } ?: RoadType.RoadTypeGeneralRoad
}

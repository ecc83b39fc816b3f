package app.guide.model

/**
 * Codes 0 to 2 for highway, general road and ferry.
 */
enum class RoadType(val value: Int) {
    RoadTypeHighway(0),
    RoadTypeGeneralRoad(1),
    RoadTypeFerry(2)
}

package indoor

import fj.c_2

/**
 * Every field has a default, so a no-argument instance exists; both lists default to null rather
 * than empty.
 */
data class IndoorRegions(
    @c_2("regionId")
    var regionId: Int = 0,
    @c_2("minX")
    var minX: Double = 0.0,
    @c_2("maxX")
    var maxX: Double = 0.0,
    @c_2("minY")
    var minY: Double = 0.0,
    @c_2("maxY")
    var maxY: Double = 0.0,
    @c_2("entrances")
    var entrances: List<Entrance>? = null,
    @c_2("coordinates")
    var coordinates: List<Coordinate3>? = null,
)

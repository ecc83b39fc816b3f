/*
 * Holds a place's name and integer x/y coordinates; the other fields may be null.
 */
package place.info

data class VerticalPlaceInfo(
    val name: String,
    val x: Int,
    val y: Int,
    val addr: String? = null,
    val road_addr: String? = null,
    val tel: String? = null,
    val poiId: String? = null,
    val rpFlag: String? = null
)

package kakao.place.model

/**
 * Only name and coordinates are required; every other field defaults to null.
 */
data class PlaceInfo(
    val name: String,
    val x: Int,
    val y: Int,
    val addr: String? = null,
    val road_addr: String? = null,
    val tel: String? = null,
    val poiId: String? = null,
    val rpFlag: String? = null,
)

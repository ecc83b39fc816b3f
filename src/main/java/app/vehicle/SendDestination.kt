package app.vehicle

/**
 * 目的地データ
 */
data class SendDestination(
    val x: Long,
    val y: Long,
    val rpflag: String,
    val name: String,
    val poiId: String?,
    // 住所
    val addr: String?,
    val rnAddr: String?,
    val beehiveId: String?,
)

package inspectionmodel

/**
 * A car-inspection push after parsing: its kind, its texts, the raw payload it came from and the
 * page it opens.
 */
data class BeldaTiaPush(
    val type: BeldaTiaPushType,
    val title: String?,
    val message: String?,
    val sendPayload: String,
    val landingUrl: String?,
) {
    enum class BeldaTiaPushType {
        USE_INFO,
        CANCEL_INFO,
        UNKNOWN,
    }
}

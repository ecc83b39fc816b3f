package app.place

/**
 * bannerText and bannerAction default to null. Every other field must be passed.
 */
data class RecentDestination(
    val id: String,
    val beehiveId: String?,
    val name: String,
    val eta: Int?,
    val driveCnt: Int?,
    /**
     * 트래픽 ANI 레이팅.
     */
    val score: Int?,
    /**
     * 트래픽 ANI 배너 문구.
     */
    val bannerText: String? = null,
    /**
     * 트래픽 ANI 배너 액션.
     */
    val bannerAction: String? = null,
    /**
     * 마지막 운행정보.
     */
    val lastDrive: String?,
    /**
     * 장소정보.
     */
    val placeInfo: PlaceInfo
)

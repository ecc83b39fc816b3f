package app.charger2

/**
 * Via EventTopBanner.toItemModel, empty source strings arrive as null, not as empty.
 */
data class MainTopBannerItem(
    val id: Int,
    val kind: String?,
    val badge: String?,
    val title: String?,
    val subTitle: String?,
    val titleSoft: String?,
    val landingUrl: String?,
    val keyImgUrl: String?,
    val bgImgUrl: String?,
    val lottieImgUrl: String?,
    val order: Int?,
    val tab: String?,
    val highlight_color: String?
)

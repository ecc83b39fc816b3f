package app.jalvizo.model

/**
 * One navigation banner: bannerUrl is its image, launchScheme the link a click opens,
 * bgColor the card's background colour.
 */
data class AdBannerItem(
    val id: Long,
    val launchScheme: String?,
    val bannerUrl: String,
    val bgColor: Int,
    val type: AdBannerType,
)

package category

/**
 * One service category of the catalog, as the home tabs and the agreements screen show it.
 */
data class Category2(
    val landingType: LandingType,
    val landingTypeInfo: LandingTypeInfo?,
    val displayCategoryName: String?,
    val image: String?,
    val animationImage: String?,
    val agreed: Boolean,
    val code: String,
    val id: Int,
    val profileType: ProfileType?,
    val badge: String?,
    val maxOrderCount: Int?,
    val tabs: List<String>,
    val badgeString: String?,
    val badgeInfo: BadgeInfo?,
    val name: String?,
    val isAdvertisement: Boolean,
    val analyticsName: String?,
) {
    /** How a tap on the category lands; value is the server's landing_type. */
    enum class LandingType(val value: String) {
        WEBVIEW("webview"),
        UNKNOWN("unknown"),
    }

    /** The profile a category belongs to, matched by name to the server's profile_type. */
    enum class ProfileType { PERSONAL, BIZ }

    data class LandingTypeInfo(
        val title: String?,
        val url: String?,
        val noTitle: Boolean?,
        val webUrl: String?,
        val fallbackAndUrl: String?,
    )

    data class BadgeInfo(
        val message: String?,
        val type: String?,
    )
}

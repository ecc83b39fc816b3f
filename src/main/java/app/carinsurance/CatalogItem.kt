/*
 * Holds one catalog entry with its id, vertical code, title and icon, how and where its landing
 * opens, an optional badge and an ad flag.
 */
package app.carinsurance

data class CatalogItem(
    val id: Long,
    val verticalCode: String,
    val title: String,
    val iconUrl: String,
    val landingType: LandingType,
    val landingInfo: LandingInfo,
    val badgeInfo: BadgeInfo? = null,
    val ad: Boolean = false
) {
    enum class LandingType {
        PRODUCTION, WEBVIEW, WEBBROWSER, ACTION_LINK
    }

    data class LandingInfo(val url: String?)
    data class BadgeInfo(val message: String?, val type: String?)
}

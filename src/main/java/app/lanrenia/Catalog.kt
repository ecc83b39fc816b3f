/*
 * Holds one catalog entry with display flags, landing data and badge data, and turns its landing
 * type and code into a VerticalService through parse.
 */
package app.lanrenia

import app.carservice.vertical.VerticalService

/**
 * Only id, code, image and the three impression flags are non-null; parse reads just code,
 * landingType and landingTypeInfo.
 */
data class Catalog(
    val id: Long,

    val code: String,

    val image: String,

    val impressionInUseCall: Boolean,

    val impressionHistory: Boolean,

    val impressionHome: Boolean,

    val carownerNaviHomeCard: String?,

    val carownerNaviHomeLandingUrl: String?,

    val diDisplayName: String?,

    val landingType: String?,

    val landingTypeInfo: LandingTypeInfo?,

    val badgeInfo: BadgeInfo?,

    val advertisementType: String?
) {
    /**
     * parse reads only url from this type; title and noTitle are not used in this file.
     */
    data class LandingTypeInfo(
        val title: String,

        val noTitle: Boolean,

        val url: String
    )

    /**
     * Both parts are nullable, so a badge may carry no message or no type.
     */
    data class BadgeInfo(
        val message: String?,

        val type: String?
    )

    // Maps the landing type and code to the vertical service to open; unknown values give NoDefineVertical.
    fun parse(): VerticalService {
        /**
         * Matching is exact and case-sensitive. For CAR_ELECTRO, VALET, WEBBROWSER, WEBVIEW and
         * ACTION_LINK, a null landingTypeInfo throws NullPointerException through !!. PARKING
         * passes null on instead: PRODUCTION with code PARKING and no landingTypeInfo gives
         * BaseUrlVertical with baseUrl null.
         */
        return when (this.landingType) {
            "PRODUCTION" -> when (this.code) {
                "CAR_ELECTRO", "VALET" -> VerticalService.BaseUrlVertical(
                    verticalCode = this.code,
                    baseUrl = this.landingTypeInfo!!.url
                )
                "PARKING" -> VerticalService.BaseUrlVertical(
                    verticalCode = this.code,
                    baseUrl = this.landingTypeInfo?.url
                )

                else -> VerticalService.NoDefineVertical
            }

            "WEBBROWSER" -> VerticalService.ExternalVertical(
                verticalCode = this.code,
                url = this.landingTypeInfo!!.url
            )

            "WEBVIEW" -> VerticalService.WebVertical(
                verticalCode = this.code,
                url = this.landingTypeInfo!!.url
            )

            "ACTION_LINK" -> VerticalService.LinkVertical(
                verticalCode = this.code,
                url = this.landingTypeInfo!!.url
            )

            else -> VerticalService.NoDefineVertical
        }
    }
}

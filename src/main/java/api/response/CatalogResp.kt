package api.response

import app.lanrenia.Catalog
import com.google.gson.annotations.SerializedName

data class CatalogResp(
    @SerializedName("id") val id: Long,
    @SerializedName("code") val code: String,
    @SerializedName("image") val image: String,
    @SerializedName("impression_in_use_call") val impressionInUseCall: Boolean,
    @SerializedName("impression_history") val impressionHistory: Boolean,
    @SerializedName("impression_home") val impressionHome: Boolean,
    @SerializedName("carowner_navi_home_card") val carownerNaviHomeCard: String?,
    @SerializedName("carowner_navi_home_landing_url") val carownerNaviHomeLandingUrl: String?,
    @SerializedName("di_display_name") val diDisplayName: String?,
    @SerializedName("landing_type") val landingType: String?,
    @SerializedName("landing_type_info") val landingTypeInfo: LandingTypeInfo?,
    @SerializedName("badge_info") val badgeInfo: BadgeInfo?,
    @SerializedName("advertisement_type") val advertisementType: String?
) {
    /**
     * Copies every field one to one, with no checks or defaults. Each nested object is rebuilt
     * only when present, so a missing landing_type_info or badge_info stays null in the result.
     */
    fun toDomain(): Catalog {
        return Catalog(
            id = id,
            code = code,
            image = image,
            impressionInUseCall = impressionInUseCall,
            impressionHistory = impressionHistory,
            impressionHome = impressionHome,
            carownerNaviHomeCard = carownerNaviHomeCard,
            carownerNaviHomeLandingUrl = carownerNaviHomeLandingUrl,
            diDisplayName = diDisplayName,
            landingType = landingType,
            landingTypeInfo = landingTypeInfo?.let {
                Catalog.LandingTypeInfo(
                    title = it.title,
                    noTitle = it.noTitle,
                    url = it.url
                )
            },
            badgeInfo = badgeInfo?.let {
                // A badge_info object whose message and type are both null still produces a
                // non-null Catalog.BadgeInfo.
                Catalog.BadgeInfo(
                    message = it.message,
                    type = it.type
                )
            },
            advertisementType = advertisementType
        )
    }

    /**
     * The object itself is optional, but once present, all three of its fields are declared
     * non-null.
     */
    data class LandingTypeInfo(
        @SerializedName("title") val title: String,
        @SerializedName("no_title") val noTitle: Boolean,
        @SerializedName("url") val url: String
    )

    data class BadgeInfo(
        @SerializedName("message") val message: String?,
        @SerializedName("type") val type: String?
    )
}

/*
 * Models a home-screen JSON response that Gson fills by matching the SerializedName keys. The
 * outer class holds four nullable lists, so an absent list key yields null rather than an empty
 * list. Each nested class describes the items of one list. Code reading these objects must
 * null-check the lists and every field whose type ends in a question mark.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys; for example, banner_list fills verticalBannerList.
 * Renaming a property leaves parsing unchanged, but editing a SerializedName value changes which
 * key is read.
 */
data class HomeBannerResp(
    @SerializedName("banner_list")
    val verticalBannerList: List<VerticalBanner>?,
    @SerializedName("suggest_list")
    val placeSuggestList: List<PlaceSuggest>?,
    @SerializedName("in_use_list")
    val verticalInUseList: List<VerticalInUse>?,
    @SerializedName("alert_banner_list")
    val alertBannerList: List<AlertBanner>?,
) {

    /**
     * Items of alert_banner_list; start_date and end_date stay raw strings, and nothing here
     * parses them into dates.
     */
    data class AlertBanner(
        @SerializedName("id")
        val id: String,
        @SerializedName("type")
        val type: String?,
        @SerializedName("title")
        val title: String,
        @SerializedName("sub_title")
        val subTitle: String,
        @SerializedName("badge_url")
        val badgeUrl: String,
        @SerializedName("start_date")
        val startDate: String?,
        @SerializedName("end_date")
        val endDate: String?,
        @SerializedName("landing_url")
        val landingUrl: String,
    )

    /**
     * Items of suggest_list; rpflag falls back to "*" only when an instance is built in Kotlin
     * code without that argument.
     */
    data class PlaceSuggest(
        @SerializedName("distance")
        val distance: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("poi_id")
        val poiId: String?,
        @SerializedName("cause")
        val cause: String?,
        @SerializedName("rpflag")
        val rpflag: String = "*",
        @SerializedName("time")
        val time: Int,
        @SerializedName("unique_id")
        val uniqueId: String?,
        @SerializedName("product_code")
        val productCode: String?,
        @SerializedName("tag")
        val tag: String?,
        @SerializedName("x")
        val x: Double,
        @SerializedName("y")
        val y: Double,
        @SerializedName("coord_system")
        val coordSystem: String?,
        @SerializedName("landing_url")
        val landingUrl: String?,
    )

    /**
     * Items of banner_list; productCode is required while title and keyImgUrl are nullable, the
     * reverse of VerticalInUse.
     */
    data class VerticalBanner(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String?,
        @SerializedName("sub_title")
        val subTitle: String?,
        @SerializedName("product_code")
        val productCode: String,
        @SerializedName("key_img_url")
        val keyImgUrl: String?,
        @SerializedName("landing_url")
        val landingUrl: String?,
    )

    /**
     * Items of in_use_list; type is the only field with a default, null, so Kotlin callers may
     * omit it, and enteredAt stays an unparsed string.
     */
    data class VerticalInUse(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("sub_title")
        val subTitle: String,
        @SerializedName("product_code")
        val productCode: String?,
        @SerializedName("key_img_url")
        val keyImgUrl: String,
        @SerializedName("landing_url")
        val landingUrl: String?,
        @SerializedName("entered_at")
        val enteredAt: String?,
        @SerializedName("tag")
        val tag: String?,
        @SerializedName("type")
        val type: String? = null
    )
}

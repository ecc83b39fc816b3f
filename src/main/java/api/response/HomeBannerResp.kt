package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each of the four lists is nullable, so callers must handle null as well as an empty list.
 */
data class HomeBannerResp(
    @c_2("banner_list")
    val verticalBannerList: List<VerticalBanner>?,
    @c_2("suggest_list")
    val placeSuggestList: List<PlaceSuggest>?,
    @c_2("in_use_list")
    val verticalInUseList: List<VerticalInUse>?,
    @c_2("alert_banner_list")
    val alertBannerList: List<AlertBanner>?,
) {

    /**
     * The start and end dates are optional raw strings; nothing here parses or compares them.
     */
    data class AlertBanner(
        @c_2("id")
        val id: String,
        @c_2("type")
        val type: String?,
        @c_2("title")
        val title: String,
        @c_2("sub_title")
        val subTitle: String,
        @c_2("badge_url")
        val badgeUrl: String,
        @c_2("start_date")
        val startDate: String?,
        @c_2("end_date")
        val endDate: String?,
        @c_2("landing_url")
        val landingUrl: String,
    )

    /**
     * Only distance, name, time, x and y are required; x and y are read together with coordSystem,
     * which may be null. Kotlin callers that leave out rpflag get "*".
     */
    data class PlaceSuggest(
        @c_2("distance")
        val distance: Int,
        @c_2("name")
        val name: String,
        @c_2("poi_id")
        val poiId: String?,
        @c_2("cause")
        val cause: String?,
        @c_2("rpflag")
        val rpflag: String = "*",
        @c_2("time")
        val time: Int,
        @c_2("unique_id")
        val uniqueId: String?,
        @c_2("product_code")
        val productCode: String?,
        @c_2("tag")
        val tag: String?,
        @c_2("x")
        val x: Double,
        @c_2("y")
        val y: Double,
        @c_2("coord_system")
        val coordSystem: String?,
        @c_2("landing_url")
        val landingUrl: String?,
    )

    data class VerticalBanner(
        @c_2("id")
        val id: Int,
        @c_2("title")
        val title: String?,
        @c_2("sub_title")
        val subTitle: String?,
        @c_2("product_code")
        val productCode: String,
        @c_2("key_img_url")
        val keyImgUrl: String?,
        @c_2("landing_url")
        val landingUrl: String?,
    )

    /**
     * Unlike VerticalBanner, productCode may be null here, while title, subTitle and keyImgUrl are
     * required.
     */
    data class VerticalInUse(
        @c_2("id")
        val id: Int,
        @c_2("title")
        val title: String,
        @c_2("sub_title")
        val subTitle: String,
        @c_2("product_code")
        val productCode: String?,
        @c_2("key_img_url")
        val keyImgUrl: String,
        @c_2("landing_url")
        val landingUrl: String?,
        @c_2("entered_at")
        val enteredAt: String?,
        @c_2("tag")
        val tag: String?,
        @c_2("type")
        val type: String? = null
    )
}

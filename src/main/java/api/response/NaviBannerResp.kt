/*
 * Gson maps a banner reply onto these classes: each JSON key names a placement, and each placement
 * holds an optional BannerResp.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Every placement is nullable, so a key missing from the JSON leaves it null and callers must
 * check before use.
 */
data class NaviBannerResp(
    @SerializedName("dortalor_home_bottom")
    val homeBottom: BannerResp?,
    @SerializedName("dortalor_viewmore_bottom")
    val moreBottom: BannerResp?,
    @SerializedName("dortalor_viewmore_vehiclesetting")
    val moreVehicleSetting: BannerResp?,
    @SerializedName("dortalor_viewmore_routesetting")
    val moreRouteSetting: BannerResp?,
    @SerializedName("dortalor_viewmore_mapdownloadsetting")
    val moreMapDownloadSetting: BannerResp?,
    @SerializedName("dortalor_route_complete")
    val driveEndSetting: BannerResp?,
    @SerializedName("dortalor_search_list")
    val searchResultSetting: BannerResp?,
) {
    /**
     * bgColor and closeBtnColor are nullable strings, while id, imageUrl and url are typed as
     * always present.
     */
    data class BannerResp(
        @SerializedName("id")
        val id: Long,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("bg_color")
        val bgColor: String?,
        @SerializedName("close_btn_color")
        val closeBtnColor: String?,
    )
}

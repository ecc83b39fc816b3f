package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each banner slot is nullable with no default, so every slot must be passed, possibly as null.
 */
data class NaviBannerResp(
    @c_2("dortalor_home_bottom")
    val homeBottom: BannerResp?,
    @c_2("dortalor_viewmore_bottom")
    val moreBottom: BannerResp?,
    @c_2("dortalor_viewmore_vehiclesetting")
    val moreVehicleSetting: BannerResp?,
    @c_2("dortalor_viewmore_routesetting")
    val moreRouteSetting: BannerResp?,
    @c_2("dortalor_viewmore_mapdownloadsetting")
    val moreMapDownloadSetting: BannerResp?,
    @c_2("dortalor_route_complete")
    val driveEndSetting: BannerResp?,
    @c_2("dortalor_search_list")
    val searchResultSetting: BannerResp?,
) {
    /**
     * id, imageUrl and url are non-null; both colors may be null.
     */
    data class BannerResp(
        @c_2("id")
        val id: Long,
        @c_2("image_url")
        val imageUrl: String,
        @c_2("url")
        val url: String,
        @c_2("bg_color")
        val bgColor: String?,
        @c_2("close_btn_color")
        val closeBtnColor: String?,
    )
}

/*
 * Gson response model for a banner section, holding an optional featured service banner, a list of
 * service banners and a list of notice banners, each read from the JSON key named in its
 * @SerializedName. The nested types hold a service banner's tag label with its colors and its text
 * split into segments that may be emphasized. Each field names its own key, so the snake_case
 * top-level keys and the camelCase nested keys both map under any field-naming policy the Gson
 * instance uses.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * All three parts are nullable, so a response may carry any subset of them.
 */
data class MoreInUseNoticeBannerResp(
    @SerializedName("represent_view_banner")
    val representViewBanner: ServiceBannerResp?,
    @SerializedName("banner_list")
    val bannerList: List<ServiceBannerResp>?,
    @SerializedName("notice_banners")
    val noticeBanners: List<NoticeBannerResp>?,
) {
    data class ServiceBannerResp(
        @SerializedName("id")
        val id: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("tag")
        val tag: TagResp,
        @SerializedName("produceCode")
        val produceCode: String,
        @SerializedName("verticalImgUrl")
        val verticalImgUrl: String?,
        @SerializedName("dataArray")
        val dataArray: List<BannerData>?,
        @SerializedName("createdAt")
        val createdAt: String,
        @SerializedName("updatedAt")
        val updatedAt: String,
        @SerializedName("reservedAt")
        val reservedAt: String,
        @SerializedName("startedAt")
        val startedAt: String,
        @SerializedName("actionLink")
        val actionLink: String,
    ) {
        data class TagResp(
            @SerializedName("text")
            val text: String,
            @SerializedName("light")
            val light: ColorResp
        ) {
            data class ColorResp(
                @SerializedName("textColor")
                val textColor: String,
                @SerializedName("backgroundColor")
                val backgroundColor: String,
            )
        }

        data class BannerData(
            @SerializedName("content")
            val content: String,
            @SerializedName("emphasized")
            val emphasized: Boolean = false,
        )
    }

    data class NoticeBannerResp(
        @SerializedName("id")
        val id: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("noticeId")
        val noticeId: String,
        @SerializedName("content")
        val content: String,
    )
}

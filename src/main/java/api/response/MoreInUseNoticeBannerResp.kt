package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every section is nullable, so a response may omit any of them. Callers must treat null
 * separately from an empty list.
 */
data class MoreInUseNoticeBannerResp(
    @c_2("represent_view_banner")
    val representViewBanner: ServiceBannerResp?,
    @c_2("banner_list")
    val bannerList: List<ServiceBannerResp>?,
    @c_2("notice_banners")
    val noticeBanners: List<NoticeBannerResp>?,
) {
    /**
     * Timestamps stay as raw strings, so any date parsing or ordering is left to the caller.
     */
    data class ServiceBannerResp(
        @c_2("id")
        val id: String,
        @c_2("title")
        val title: String,
        @c_2("tag")
        val tag: TagResp,
        @c_2("produceCode")
        val produceCode: String,
        @c_2("verticalImgUrl")
        val verticalImgUrl: String?,
        @c_2("dataArray")
        val dataArray: List<BannerData>?,
        @c_2("createdAt")
        val createdAt: String,
        @c_2("updatedAt")
        val updatedAt: String,
        @c_2("reservedAt")
        val reservedAt: String,
        @c_2("startedAt")
        val startedAt: String,
        @c_2("actionLink")
        val actionLink: String,
    ) {
        /**
         * Only the light colour pair is modelled.
         */
        data class TagResp(
            @c_2("text")
            val text: String,
            @c_2("light")
            val light: ColorResp
        ) {
            data class ColorResp(
                @c_2("textColor")
                val textColor: String,
                @c_2("backgroundColor")
                val backgroundColor: String,
            )
        }

        /**
         * The false default applies when Kotlin code constructs this without the flag.
         */
        data class BannerData(
            @c_2("content")
            val content: String,
            @c_2("emphasized")
            val emphasized: Boolean = false,
        )
    }

    data class NoticeBannerResp(
        @c_2("id")
        val id: String,
        @c_2("type")
        val type: String,
        @c_2("title")
        val title: String,
        @c_2("noticeId")
        val noticeId: String,
        @c_2("content")
        val content: String,
    )
}

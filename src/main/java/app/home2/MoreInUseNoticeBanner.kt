/*
 * Immutable data model that groups an optional featured service banner, a list of service banners
 * and a list of notice banners, with only the equality, copy and toString that Kotlin data classes
 * generate.
 */
package app.home2

import java.util.Date

/**
 * Every property has a default, so an instance built with no arguments holds no banners.
 */
data class MoreInUseNoticeBanner (
    val representViewBanner: ServiceBanner? = null,
    val bannerList: List<ServiceBanner> = emptyList(),
    val noticeBanners: List<NoticeBanner> = emptyList()
) {

    /**
     * Only the first five properties are required; the link, the icon and all four timestamps may
     * be null.
     */
    data class ServiceBanner(
        val id: String,
        val title: String,
        val tag: Tag,
        val produceCode: String,
        val dataArray: List<BannerData>,
        val iconUrl: String? = null,
        val createdAt: Date? = null,
        val updatedAt: Date? = null,
        val reservedAt: Date? = null,
        val startedAt: Date? = null,
        val actionLink: String? = null
    ) {
        data class Tag(
            val text: String,
            val color: Color
        ) {
            data class Color(
                val textColor: String,
                val backgroundColor: String
            )
        }
        /**
         * A segment is plain unless emphasized is set.
         */
        data class BannerData(
            val content: String,
            val emphasized: Boolean = false
        )
    }
    data class NoticeBanner(
        val id: String,
        val type: NoticeType,
        val title: String,
        val noticeId: String,
        val content: String,
    ) {
        enum class NoticeType {
            NOTICE,
            EVENT,
            NONE
        }
    }
}

/*
 * Defines a closed set of screen states: singleton objects for states that carry no data, and data
 * classes for states that carry content, so a `when` over ScreenState can cover every case without
 * an else branch.
 */
package app.charger2

import app.coupon.VerticalCoupon

sealed class ScreenState {
    object Loading : ScreenState()

    object Error : ScreenState()

    object Idle : ScreenState()

    object Initial : ScreenState()

    object Placeholder : ScreenState()

    object Empty : ScreenState()

    object HowToUse : ScreenState()

    object Search2 : ScreenState()

    object Refresh : ScreenState()

    object Offline : ScreenState()

    /**
     * rapid, slow and teslaCharger are nullable, so an absent count stays distinct from zero, and
     * isEmpty is stored as its own flag rather than derived from them.
     */
    data class NearCharger(
        val currDong: String?,
        val x: Int,
        val y: Int,
        val rapid: Int?,
        val slow: Int?,
        val teslaCharger: Int?,
        val isEmpty: Boolean
    ) : ScreenState()

    data class Bookmark(
        val bookmarks: List<StationItem>
    ) : ScreenState()

    data class BookmarkHeader(
        val isEditable: Boolean
    ) : ScreenState()

    data class RecentSearchStationHeader(
        val isEditable: Boolean
    ) : ScreenState()

    data class RecentSearchStation(
        val stations: List<GridItem>
    ) : ScreenState()

    /**
     * Holds a full TopBanner state as a field, so the top banner travels inside this state rather
     * than as a separate one.
     */
    data class TopBannerAndCouponTpoint(
        val topBanner: TopBanner,
        val coupons: List<VerticalCoupon>,
        val tpointAmount: Long
    ) : ScreenState()

    data class TopBanner(
        val banners: List<MainTopBannerItem>
    ) : ScreenState()

    data class Banner(
        val banners: List<MainBannerItem>
    ) : ScreenState()

    enum class SectionType {
        HOW_TO_USE,
        SEARCH,
        TOP_BANNER_AND_COUPON_POINT,
        NEAR_CHARGER,
        BANNER,
        BOOKMARK_HEADER,
        BOOKMARK,
        RECENT_SEARCH_STATION_HEADER,
        RECENT_SEARCH_STATION
    }
}

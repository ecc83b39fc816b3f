/*
 * Data class for a mart POI's details: it overrides the shared PoiDetail fields, each with a
 * default, and adds opening-hours text; the companion's mock builds a sample instance.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.route2.Poi

/**
 * openhourInfo has no default, so every caller must pass it explicitly, even when the value is
 * null.
 */
data class PoiDetailMart(
    override val poi: Poi,

    /**
     * 이 POI의 길안내 목적지
     */
    override val guidePoi: Poi? = null,

    /**
     * 현재 위치로부터 이 POI까지의 거리
     */
    override val distanceFromCurrent: LocalDistance = 0,

    /**
     * 즐겨찾기 숫자
     */
    override val favoriteCount: Int = 0,

    /**
     * BeeHive ID값
     */
    override val beehiveId: String? = null,

    override val isOnRoute: Boolean = false,

    override val location: NPLocation? = null,

    override val priority: Int = 0,

    /**
     * 운영시간
     */
    val openhourInfo: String?
): PoiDetail(
) {
    companion object {

        /**
         * The mock sets only poi, distance, favorite count and hours; every other field keeps its
         * default.
         */
        fun mock(): PoiDetailMart {
            return PoiDetailMart(
                poi = Poi(
                    name = "롯데마트 시흥 배곧점",
                    pos = NPCoordKatec(),
                    address = "시흥시 군자로 253번길 20"
                ),
                distanceFromCurrent = 450,
                favoriteCount = 94,
                openhourInfo = "영업중 09:00~24:00 말이 길면 2줄로 노출한다. 진짜로 2줄로 노출한다. 3줄은 아니다."
            )
        }

    }
}

/*
 * Restaurant form of PoiDetail: it accepts the shared detail fields as overrides, most with
 * defaults, and adds nullable opening-hours text and phone number, which have no defaults and must
 * be passed.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.route2.Poi

data class PoiDetailRestaurant(override val poi: Poi,
                               override val guidePoi: Poi? = null,
                               override val distanceFromCurrent: Int = 0,
                               override val favoriteCount: Int = 0,
                               override val beehiveId: String? = null,
                               override val isOnRoute: Boolean = false,
                               override val location: NPLocation? = null,
                               override val priority: Int = 0,
                               val openhourInfo: String?,
                               val tel: String?
): PoiDetail() {
    companion object {
        /**
         * Builds a filled sample with a default coordinate; fields not passed keep their defaults,
         * so guidePoi and location are null and priority is 0.
         */
        fun mock() = PoiDetailRestaurant(Poi(name = "마왕족발", pos = NPCoordKatec(), address = "시흥시 군자로 253번길 20"), distanceFromCurrent = 450, favoriteCount = 213, openhourInfo = "영업중 09:00~24:00 말이 길면 2줄로 노출한다. 진짜로 2줄로 노출한다. 3줄은 아니다.", tel = "031-012-0123")
    }
}

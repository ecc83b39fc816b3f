/*
 * Default POI detail variant that adds a surrounding location and a phone number to the shared
 * fields, with a companion factory for sample data.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.route2.Poi

/**
 * Only poi, around and tel lack defaults, so callers must pass those three; the rest start at
 * zero, false or null.
 */
data class PoiDetailDefault(
    override val poi: Poi,
    override val guidePoi: Poi? = null,
    override val distanceFromCurrent: Int = 0,
    override val favoriteCount: Int = 0,
    override val beehiveId: String? = null,
    override val location: NPLocation? = null,
    override val isOnRoute: Boolean = false,
    override val priority: Int = 0,
    val around: Location2?,
    val tel: String?,
) : PoiDetail() {

    companion object {

        /**
         * Returns a fixed sample on a default-constructed KATEC position, with 450 as distance.
         */
        fun mock(): PoiDetailDefault {
            val katec = NPCoordKatec()
            val poi = Poi(
                name = "매헌시민의숲",
                pos = katec,
                address = "서울 서초구 매헌로",
            )

            return PoiDetailDefault(
                poi = poi,
                guidePoi = null,
                distanceFromCurrent = 450,
                favoriteCount = 0,
                beehiveId = null,
                location = null,
                isOnRoute = false,
                priority = 0,
                around = null,
                tel = "01234323411"
            )
        }

    }
}

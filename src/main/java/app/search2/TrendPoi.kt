/*
 * Pairs a Poi with the trend category it falls under, plus optional statistics that stay null when
 * absent; avgDistance and avgRevisitCount are held as strings.
 */
package app.search2

import app.place.PlaceInfo

data class TrendPoi(
        val poi: Poi,
        val poiType: PoiType,
        val recentCount: Int? = null,
        val avgDistance: String? = null,
        val avgRevisitCount: String? = null,
        val surgePercentage: Int? = null
) {
        val id = poi.id
        /**
         * Getter calls poi.getPlaceInfo(true) on every access rather than caching the result.
         */
        val routeInfo: PlaceInfo
                get() = poi.getPlaceInfo(true)

        enum class PoiType {
                ACCUMULATE,
                POPULAR,
                SAVE,
                LONG_DISTANCE,
                REVISIT,
                LOCAL,
                SURGE,
        }
}

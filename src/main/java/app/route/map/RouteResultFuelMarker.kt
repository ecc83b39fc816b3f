/*
 * Pairs a POI search result with a flag that marks it as recommended.
 */
package app.route.map

import app.poi.model.PoiSearch

data class RouteResultFuelMarker(
    val poiSearch: PoiSearch,
    val isRecommend: Boolean,
)

/*
 * Pairs around-route info with a CCTV POI, which may be null.
 */
package app.guidance

import app.poi.model.PoiCctv
import app.route2.AroundInfo

data class NPPoiCCTV(
    val aroundInfo: AroundInfo,
    val poiCCTV: PoiCctv?
)

/*
 * Pairs a nullable corrected end location with a nullable PoiPlace; neither has a default, so both
 * must be passed.
 */
package app.route2

import app.parking9.PoiPlace

data class PreRouteV2 (
    val correctEnd: PreRouteLocation?,
    val poi: PoiPlace?
) {
    /**
     * All four fields are nullable and have no default.
     */
    data class PreRouteLocation(
        val name: String?,
        val rpflag: String?,
        val x: Double?,
        val y: Double?
    )
}

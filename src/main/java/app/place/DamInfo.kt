/*
 * Holds a dam record shaped like a GeoJSON feature: a type, optional geometry of GeoPoint lists,
 * and properties with id, name, optional remarks and an optional list of CCTV cameras.
 */
package app.place

import androidx.annotation.Keep
import app.config.server.GeoPoint

@Keep
data class DamInfo(
    val type: String,
    val geometry: Geometry?,
    val properties: Properties,
) {
    @Keep
    data class Properties(
        val damId: Int,
        val damName: String,
        val remarks: String?,
        val cctvList: List<Cctv>?
    )

    @Keep
    data class Cctv(
        val cctvId: String,
        val cctvName: String,
        val roadName: String,
        val offerName: String,
        val wgs84: GeoPoint,
    )

    @Keep
    data class Geometry(
        val type: String,
        val coordinates: List<List<GeoPoint>>,
    )
}

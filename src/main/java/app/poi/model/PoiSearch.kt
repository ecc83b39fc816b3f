/*
 * Holds one POI search hit, wrapping a PoiPlace with fuel, distance, tag, search-type and priority
 * data, and converts it into an NppPoi. Both converters copy the place's confirm id, name, old
 * address and road-name address; they differ only in where the position and rpFlag come from.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.model5.BasicLocation
import app.navigation6.NPLocation
import app.parking9.PoiPlace
import app.route2.NppPoi
import app.route2.NppPoiLocation

data class PoiSearch(
    val poiPlace: PoiPlace,
    val fuelType: FuelType = FuelType.NONE,
    var distance: Int? = 0,
    val distanceFromGoal: Int = 0,
    val lowest: Boolean = false,
    val nearest: Boolean = false,
    val tagList: List<PoiFilterType2?> = listOf(),
    val searchType: SearchType,
    val address: String = "",
    val priority: Int,
    val location: NPLocation? = null
) {
    /**
     * Position is the place's own x and y, converted to Float, and rpFlag is always "*".
     */
    fun toNPPOI(): NppPoi {
        return NppPoi(
                NppPoiLocation(this.poiPlace.confirmId, pos = NPCoordKatec(this.poiPlace.x.toFloat(), this.poiPlace.y.toFloat()), name = this.poiPlace.name, rpFlag = "*"),
                oldAddress = this.poiPlace.addr,
                newAddress = this.poiPlace.rnAddr
        )
    }

    /**
     * Takes x, y and rpflag from the given location rather than the place, so the result points at
     * that location under the place's identity.
     */
    fun toNPPOIWithGuideLocation(location: BasicLocation): NppPoi {
        return NppPoi(
                NppPoiLocation(this.poiPlace.confirmId, pos = NPCoordKatec(location.x.toFloat(), location.y.toFloat()), name = this.poiPlace.name, rpFlag = location.rpflag),
                oldAddress = this.poiPlace.addr,
                newAddress = this.poiPlace.rnAddr
        )
    }
}

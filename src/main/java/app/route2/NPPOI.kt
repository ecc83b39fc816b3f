/*
 * Describes one point of interest with its location, addresses, category, fuel price and parking
 * data, and matches other POIs by position and name only.
 */
package app.route2

import app.error2.Poi
import app.guide.model.PoiDestinationType

data class NppPoi(
    var location: NppPoiLocation = NppPoiLocation(),
    val destinationType: PoiDestinationType = PoiDestinationType.POIDestinationTypeOrigin,
    var oldAddress: String?=null,
    var newAddress: String?=null,
    var tel: String = "" ,
    val placeUrl: String = "",
    val guideList: List<NppPoiLocation> = emptyList(),
    val oilPrice: NPOilPrice? = null,
    val fullCateCode: List<Int> = emptyList(),
    val cateDisp: String = "",
    val symbol: String = "",
    val addition: String = "",
    val parkingLot: ParkingLot? = null,
    val distance: Int = 0,
    internal var knPoi: Poi? = null,
) {

    /**
     * Converts the other POI's coordinates to Float, then requires exact equality of both
     * coordinates and the name; ids and flags are ignored.
     */
    fun equalsKNPoi(poi: Poi): Boolean {
        return location.pos.x == poi.pos.x.toFloat() &&
                location.pos.y == poi.pos.y.toFloat()
                && location.name == poi.name
    }

    /**
     * Unlike the generated equals, which compares every property, two entries with different
     * addresses or prices still match here.
     */
    fun equalsPoi(poi: NppPoi): Boolean {
        return location.pos.x == poi.location.pos.x &&
                location.pos.y == poi.location.pos.y
    && location.name == poi.location.name
    }
}

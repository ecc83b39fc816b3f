/*
 * Pairs a ParkingLot, a focus flag and a filter with a place, and draws it on the
 * PARKING_LOT_CLICK layer.
 */
package parking.map

import app.map.bridge.LabelLayer2
import app.parking.filter.FilterState2
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo
import parking3.ParkingLot

data class ParkingLotClickMarker(
    override val mapPlaceInfo: MapPlaceInfo,
    val parkingLot: ParkingLot,
    val isFocused: Boolean,
    val filter: FilterState2.Filter
    ) : MapPlaceItem() {

    /**
     * This is declared in the body, so data-class equality and copy leave it out.
     */
    override val layerId : String = LabelLayer2.PARKING_LOT_CLICK.key
}

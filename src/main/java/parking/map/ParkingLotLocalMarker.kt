/*
 * Same shape as ParkingLotLocalClickMarker, but drawn on the PARKING_LOT_LOCAL layer instead.
 */
package parking.map

import app.map.bridge.LabelLayer2
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo
import parking3.ParkingLotLocal

data class ParkingLotLocalMarker(
    override val mapPlaceInfo: MapPlaceInfo,
    val parkingLot: ParkingLotLocal
) : MapPlaceItem() {

    override val layerId : String = LabelLayer2.PARKING_LOT_LOCAL.key
}

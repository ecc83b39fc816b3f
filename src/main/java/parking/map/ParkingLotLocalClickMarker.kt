/*
 * Pairs a ParkingLotLocal with a place, and draws it on the PARKING_LOT_LOCAL_CLICK layer.
 */
package parking.map

import app.map.bridge.LabelLayer2
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo
import parking3.ParkingLotLocal

/**
 * Equality covers only the place and the lot.
 */
data class ParkingLotLocalClickMarker(
    override val mapPlaceInfo: MapPlaceInfo,
    val parkingLot: ParkingLotLocal
) : MapPlaceItem() {

    override val layerId : String = LabelLayer2.PARKING_LOT_LOCAL_CLICK.key
}

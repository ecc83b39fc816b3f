/*
 * Pairs a ParkingLot, a focus flag and a filter with a place on the PARKING_LOT layer, and can
 * also carry pin counts.
 */
package parking.map

import app.map.bridge.LabelLayer2
import app.parking.filter.FilterState2
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo
import parking3.ParkingLot

data class ParkingLotMarker(
    override val mapPlaceInfo: MapPlaceInfo,
    val parkingLot: ParkingLot,
    val isFocused: Boolean,
    val filter: FilterState2.Filter,
    val logItem: LogItem?
) : MapPlaceItem() {

    override val layerId : String = LabelLayer2.PARKING_LOT.key

    data class LogItem(
        val totalPinCnt: Int,
        val parkingPinCnt: Int,
        val seasonPinCnt: Int,
        val timePinCnt: Int,
        val type: String,
    )
}

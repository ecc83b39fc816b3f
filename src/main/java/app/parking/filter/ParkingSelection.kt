/*
 * The selected lot: a recommended ParkingLot, a local ParkingLotLocal, or none at all.
 */
package app.parking.filter

import parking3.ParkingLot
import parking3.ParkingLotLocal

sealed class ParkingSelection {
    data class RecommendSelection(val parkingLot: ParkingLot) : ParkingSelection()
    data class Local(val parkingLot: ParkingLotLocal) : ParkingSelection()
    object NoSelection : ParkingSelection()
}

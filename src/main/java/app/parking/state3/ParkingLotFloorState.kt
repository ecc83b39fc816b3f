package app.parking.state3

import app.indoor2.FloorInfo

/** The floor whose parking areas the indoor info panel shows. */
sealed class ParkingLotFloorState {
    data class ParkingLotFloorData(val parkingLotFloorInfo: FloorInfo) : ParkingLotFloorState()

    data object ParkingLotFloorEmpty : ParkingLotFloorState()
}

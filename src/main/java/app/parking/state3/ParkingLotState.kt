package app.parking.state3

import app.indoor2.ParkingLotInfo
import app.navigation6.NPIndoorInfo

/** The parking lot the car is entering and the indoor position within it. */
sealed class ParkingLotState {
    data class ParkingLotData(val parkingLotInfo: ParkingLotInfo, val indoorInfo: NPIndoorInfo) : ParkingLotState()

    data object ParkingLotEmpty : ParkingLotState()
}

package app.parking.state3

/** Where the car is parked indoors, shown in the indoor bottom bar. */
sealed class ParkingLocationState {
    data class ParkingLocationData(val parkingZone: String, val currentFloor: String) : ParkingLocationState()

    data object ParkingLocationEmpty : ParkingLocationState()
}

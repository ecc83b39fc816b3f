/*
 * Wraps a Boolean parking pass flag, or Empty when none is known.
 */
package app.parking.state3

sealed class ParkingPassState {
    data class Data(val parkingPass: Boolean) : ParkingPassState()
    data object Empty: ParkingPassState()
}

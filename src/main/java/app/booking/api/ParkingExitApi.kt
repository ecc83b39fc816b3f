/*
 * Declares one suspend call that requests a car exit for a booking id.
 */
package app.booking.api

interface ParkingExitApi {
    suspend fun requestExitCar(bookingId: String)
}

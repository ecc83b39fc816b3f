/*
 * Reloads the booking, then signals that the payment change succeeded.
 */
package app.booking

import app.parking.effect.ParkingEffect

private suspend fun refreshBookingLambda(booking: CompositeBookingViewModel) {
    booking.refreshBooking()
    booking.emitActionEvent(ParkingEffect.ShowChangePaymentSuccess)
}

/*
 * Logs a warning, then tells the repository to set the parking-pass popup no-more flag.
 */
package app.booking

import app.logging5.AppLogger

internal suspend fun setParkingPassPopupLambda(booking: CompositeBookingViewModel) {
    AppLogger.w("setParkingPassPopupNoMorOneMonth")
    booking.compositeRepository.setBookingParkingPassPopupNoMore()
}

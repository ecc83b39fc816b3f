/*
 * Emits the given flag into the booking's screenEnabledState.
 */
package app.booking

private suspend fun emitFlagLambda(booking: CompositeBookingViewModel, value: Boolean) {
    booking.screenEnabledState.emit(value)
}

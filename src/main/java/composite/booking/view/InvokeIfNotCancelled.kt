/*
 * Wraps an action so that it runs only when the booking is not cancelled, checked each time it is
 * invoked.
 */
package composite.booking.view

import app.booking3.BookingState

private class InvokeIfNotCancelled(private val bookingState: BookingState, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (!bookingState.isBookingCancelled) action.invoke()
    }
}

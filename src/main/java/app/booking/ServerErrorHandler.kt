/*
 * Reports a failed payment change with the server error code, or null for other exceptions, and
 * marks it handled.
 */
package app.booking

import app.parking.effect.ParkingEffect
import com.brisavik.navi.vertical.common.exception.VerticalApiException

private suspend fun serverErrorHandler(
    booking: CompositeBookingViewModel,
    e: VerticalApiException,
): Boolean {
    booking.emitActionEvent(ParkingEffect.ShowChangePaymentFail((e as? VerticalApiException.ServerErrException)?.errorCode))
    return true
}

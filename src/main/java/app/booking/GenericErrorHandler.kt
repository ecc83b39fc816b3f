/*
 * Reports a failed payment change with no error code and marks the exception handled.
 */
package app.booking

import app.parking.effect.ParkingEffect
import com.brisavik.navi.vertical.common.exception.VerticalApiException

private suspend fun genericErrorHandler(
    booking: CompositeBookingViewModel,
    e: VerticalApiException,
): Boolean {
    booking.emitActionEvent(ParkingEffect.ShowChangePaymentFail(null))
    return true
}

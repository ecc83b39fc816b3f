/*
 * Cancels the booking's parking pick through the booking view model, passing the payment id as the
 * reason. On success it emits a success effect and refreshes the booking; on either error kind it
 * emits a failure effect carrying the same id.
 */
package app.booking

import app.parking.effect.ParkingEffect
import app.api3.handleApi
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

suspend fun CompositeBaseViewModel.ConfirmBookingFlow(
    bookingViewModel: CompositeBookingViewModel,
    paymentId: String
) {
    showProgress()

    val result = bookingViewModel.run {
        cancelParkingPickUseCase(
            bookingId = bookingId,
            reason = paymentId
        )
    }

    // hideProgress runs after handleApi returns, whichever callback handled the result.
    result.handleApi(
        onSuccess = {
            bookingViewModel.run {
                emitActionEvent(ParkingEffect.CancelParkingAppPaymentSuccess)
                refreshBooking()
            }
        },
        onApiError = {
            bookingViewModel.run {
                emitActionEvent(
                    ParkingEffect.CancelParkingAppPaymentFail(reason = paymentId)
                )
                true
            }
        },
        onError = {
            bookingViewModel.run {
                emitActionEvent(
                    ParkingEffect.CancelParkingAppPaymentFail(reason = paymentId)
                )
                true
            }
        }
    )

    hideProgress()
}

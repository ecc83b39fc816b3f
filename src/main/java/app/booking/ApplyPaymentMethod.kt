/*
 * Changes a booking's payment method through the booking view model's use case, with a progress
 * indicator shown throughout. Selections that are invalid or unchanged return before any request
 * is sent, and a successful change refreshes the booking.
 */
package app.booking

import app.coupon.VerticalPaymentInfo
import app.coupon.isEqualsTo
import app.parking.effect.ParkingEffect
import app.api3.handleApi
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import domain.model.ChangePaymentMethodRequest
import com.brisavik.navi.vertical.common.exception.VerticalApiException

suspend fun CompositeBaseViewModel.applyPaymentMethod(
    method: VerticalPaymentInfo,
    bookingViewModel: CompositeBookingViewModel,
    myPayment: VerticalPaymentInfo
) {
    showProgress()

    // A null payment method emits the change-failure effect with no reason. Progress is hidden
    // here because the early return skips the final hideProgress.
    val paymentMethod = method.paymentMethod() ?: run {
        bookingViewModel.run {
            emitActionEvent(ParkingEffect.ShowChangePaymentFail(null))
        }
        hideProgress()
        return
    }

    // Reselecting the current payment sends no request.
    if (method.isEqualsTo(myPayment)) {
        hideProgress()
        return
    }

    bookingViewModel.run {
        val request = ChangePaymentMethodRequest(
            bookingId = bookingId,
            paymentMethodType = paymentMethod.type.name,
            paymentMethodId = paymentMethod.id,
            couponId = method.appliedCouponId?.toIntOrNull(),
            isPointApplied = method.isPointApplied(),
        )

        // Both error callbacks pass an error code only when the exception is a server error; any
        // other exception is shown by its message alone.
        changePaymentMethodUseCase(
            verticalCode = verticalCode,
            request = request,
        ).handleApi(
            onSuccess = {
                refreshBooking()
            },
            onApiError = { e ->
                showApiErrorByErrorCode(e.message, errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode)
                true
            },
            onError = { e ->
                showApiErrorByErrorCode(e.message, errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode)
                true
            }
        )
    }
    hideProgress()
}

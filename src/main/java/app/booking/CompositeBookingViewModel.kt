package app.booking

import app.api3.ApiHandler
import app.evbelio.ElectroReviewRequestResp
import app.parking.effect.ParkingEffect
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

class CompositeBookingViewModel() : CompositeBaseViewModel() {

    /**
     * The error details are ignored; this always emits a block-exit update failure and returns
     * true.
     */
    private suspend fun ApiErrorRetryHandler(apiError: VerticalApiException): Boolean {
        emitBlockExitUpdateFailure()
        return true
    }

    private suspend fun OpenLinkHandler(resp: ElectroReviewRequestResp) {
        emitActionEvent(ParkingEffect.ShowCarOwnerWebView(resp.url))
    }

    private suspend fun ApiErrorReloadHandler(apiError: VerticalApiException): Boolean {
        emitBlockExitUpdateFailure()
        return true
    }

    // Cancels the current booking, then refreshes it or reports the failure.
    private suspend fun BookingFetchFlow(requestCode: String) {
        showProgress()
        // Only the current bookingId is sent, wrapped as a one-item list.
        val result = cancelBookingUseCase(verticalCode, requestCode, listOf(bookingId))
        // On success the booking is refreshed as a booking action; both error paths emit the same
        // CancelBookingFail effect and return true.
        ApiHandler.handleApi(
            result, { refreshBooking(isBookingAction = true) }, {
                emitActionEvent(ParkingEffect.CancelBookingFail)
                true
            }, {
                emitActionEvent(ParkingEffect.CancelBookingFail)
                true
            }
        )
        // Progress is hidden only after handleApi returns, so it stays visible through the
        // refresh.
        hideProgress()
    }

    private suspend fun ApiErrorMessageHandler(apiError: VerticalApiException): Boolean {
        showApiError(apiError.message)
        return true
    }

    private suspend fun ApiErrorToastHandler(apiError: VerticalApiException): Boolean {
        showApiError(apiError.message)
        return true
    }

    private suspend fun CardRequestFlow(request: ParkingPassRegisterRequest) {
        showProgress()
        val result = postParkingPassRegisterUseCase(request)
        // Both error paths show the API error message.
        ApiHandler.handleApi<ParkingPassRegisterResponse>(
            result,
            { response ->
                emitActionEvent(
                    ParkingEffect.ShowParkingPassPage(
                        response.carId,
                        response.id,
                        response.autopayCardKey
                    )
                )
            },
            ::ApiErrorMessageHandler,
            ::ApiErrorToastHandler
        )

        hideProgress()
    }
}

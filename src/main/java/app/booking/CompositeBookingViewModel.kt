package app.booking

import app.api3.ApiHandler
import app.evbelio.ElectroReviewRequestResp
import app.parking.effect.ParkingEffect
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import app.api.handleApi
import app.evbelio.ElectroRechargeResp
import app.logging5.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.parking8.RegisterRequest
import composite.CompositeFacade
import kotlinx.coroutines.delay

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

    /** 전기 충전 예약 처리 함수 */
    private fun postElectroRecharge(prePayId: Int, info: ElectroRechargeResp) {
        AppLogger.w("postElectroRecharge prePayId:$prePayId id:${info.bookingId}")
        initData(CompositeFacade.getVerticalCodeElectro(), info.bookingId.toString())
    }

    private fun apiErrorWithRefresh(error: VerticalApiException): Boolean {
        // Progress is hidden and the booking refreshed before the error shows. This always returns
        // true.
        hideProgressElectroBookingStopWithTimeout()
        refreshBooking()
        showApiError(error.message)
        return true
    }

    private fun apiErrorDisplay(error: VerticalApiException): Boolean {
        showApiError(error.message)
        return true
    }

    private fun apiErrorAlert(error: VerticalApiException): Boolean {
        showApiError(error.message)
        return true
    }

    private suspend fun registerBookingFlow(isCancel: Boolean) {
        showProgress()
        // The request carries the inverse of isCancel: true registers the block-exit, false
        // cancels it, and the same flag picks the success toast.
        val isRegister = !isCancel
        val result = updateParkingPickBlockExitUseCase(bookingId, RegisterRequest(isRegister))
        result.handleApi(
            doOnSuccess = {
                refreshBooking()
                // wait before showing the result toast
                delay(pollRetryDelay)
                val stringId = if (isRegister) {
                    NaviVerticalStringIds.navi_vertical_composite_booking_register_block_exit_register_success
                } else {
                    NaviVerticalStringIds.navi_vertical_composite_booking_register_block_exit_cancel_success
                }
                emitActionEvent(ParkingEffect.ShowToast(contextManager.getString(stringId)))
            },
            doOnApiError = ::apiErrorRetry,
            doOnReloadError = ::apiErrorReload,
        )
        // Runs only after handleApi returns, so on success the progress stays up through
        // refreshBooking and the pollRetryDelay wait.
        hideProgress()
    }
}

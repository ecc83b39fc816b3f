package app.booking

import app.api.handleApi
import app.evbelio.ElectroRechargeResp
import app.logging5.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.parking8.RegisterRequest
import app.parking.effect.ParkingEffect
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import composite.CompositeFacade
import kotlinx.coroutines.delay

internal class CompositeBookingViewModel {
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

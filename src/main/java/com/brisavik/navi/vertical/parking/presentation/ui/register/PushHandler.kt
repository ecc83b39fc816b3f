/*
 * Handles a parking push for the register-pass screen according to its pushType. Register and
 * payment-recheck pushes record the pick token, stop the progress and emit an event to move to the
 * booking page. If such a push carries no booking, a finishing error is shown instead. Rejection
 * pushes stop the progress and show the push message as a finishing error. Other push types are
 * only logged.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.UiEvent
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState.PageType.PaymentWarning
import app.livedata.updateEvent
import kotlinx.coroutines.CoroutineScope
import parking.log.ParkingLogRepository
import parking.log.ParkingLogger
import parking4.ParkingPush
import parking4.PushType

class PushHandler(
    private val push: ParkingPush,
    private val viewModel: RegisterPassViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        ParkingLogger.w("handlePush data : $push")
        when (push.pushType) {
            PushType.REQUESTING_REGISTER,
            PushType.REQUESTING_PAYMENT_RECHECK,
            PushType.PAYMENT_RECHECK_COMPLETED -> {
                // The pick token is recorded only when it is present, and this happens before the
                // progress is hidden.
                push.pick_token?.let { ParkingLogRepository.createdPick(it) }
                viewModel.hideProgressOneMinuteWithTimeout()
                val pickBooking = push.pickBooking
                if (pickBooking != null) {
                    // From the PaymentWarning page the booking page opens directly. Other pages
                    // first show the registration success popup.
                    if (viewModel.uiState.pageType is PaymentWarning) {
                        viewModel.updateEvent(
                            viewModel.passRegisterUIEvent,
                            UiEvent.MoveBookingPage(pickBooking)
                        )
                    } else {
                        viewModel.updateEvent(
                            viewModel.passRegisterUIEvent,
                            UiEvent.ShowPassRegisterSuccessPopupAndMoveBookingPage(pickBooking)
                        )
                    }
                } else {
                    viewModel.showApiError(null, isNeedFinish = true)
                }
            }
            PushType.REJECTED_BY_USER,
            PushType.REJECTED_BY_SYSTEM ->{
                viewModel.hideProgressOneMinuteWithTimeout()
                viewModel.showApiError(push.message, isNeedFinish = true)
            }
            else -> {
                ParkingLogger.w("handlePush do nothing")
            }
        }
    }
}

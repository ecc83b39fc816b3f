package com.brisavik.navi.vertical.composite.presentation.ui.booking

import app.bootstrap.AppHolder
import event.CompositeBookingActionEvent.*
import kotlinx.coroutines.flow.collectLatest
import app.navigation2.NaviVerticalStringIds
import app.toast.showToast
import vertical.VerticalCode

class ActionEventFlowCollector(
    private val activity: CompositeBookingActivity,
) {

    /**
     * Suspends until the flow ends or the calling coroutine is cancelled. collectLatest cancels a
     * handler that is still suspended when a newer event arrives. A ShowToast event with a null
     * message shows nothing.
     */
    suspend fun collect() {
        // Every event only forwards its fields to the activity or to AppHolder screens.
        // Payment-change failures and electro reviews also run extra steps here.
        activity.viewModel.actionEvent.collectLatest { event ->
            when (event) {
                is ShowToast -> event.msg?.let { activity.showToast(it) }
                is ShowBookingApiError -> activity.showBookingApiError(event.needToFinish)
                is CallToNumber -> activity.callToNumber(event.number)
                is CancelBookingFail -> activity.cancelBookingFail()
                is StartPolling -> activity.startPolling(
                    event.duration,
                    event.count,
                    event.needFetchFirst,
                    event.needLoading,
                )
                is StopPolling -> activity.stopPolling()
                is RedirectToUnpaid -> activity.redirectToUnpaid(
                    event.verticalCode,
                    event.unpaidId,
                    event.bookingId,
                )
                is StartNavi -> activity.startNavi(
                    event.name,
                    event.address,
                    event.wgs84,
                )
                is StopCharging -> activity.stopCharging()
                is ReVerifyBriteRio -> activity.reVerifyBriteRio()
                is ReQRScan -> activity.reQrScan()
                is WriteReview -> activity.writeReview(event.reviewId)
                is ReserveAgent -> activity.reserveAgent(event.wgs84)
                is CallAgent -> activity.callAgent(event.wgs84)
                is CheckExitInfo -> activity.checkExitInfo(event.count, event.minutes)
                is ScanReceipt -> activity.scanReceipt(event.bookingId)
                is UpdateParkingPickBlockExit -> activity.updateParkingPickBlockExit(event.registered)
                is ShowDiscountPolicy -> activity.showDiscountPolicy(event.title, event.discountPolicy)
                is CancelParkingAppPayment -> activity.cancelParkingAppPayment()
                is CancelParkingAppPaymentSuccess -> activity.cancelParkingAppPaymentSuccess()
                is CancelParkingAppPaymentFail -> activity.cancelParkingAppPaymentFail(event.reason)
                is ShowChangePaymentSuccess -> activity.showChangePaymentSuccess()
                is ShowChangePaymentFail -> {
                    // Error codes for a booking that is already canceled or already completed
                    val text = when (event.errorCode) {
                        "96000000" -> {
                            // The two error codes get specific messages; all other codes produce a
                            // null text.
                            activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_change_payment_error_already_canceled)
                        }
                        "96000001" -> {
                            activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_change_payment_error_already_completed)
                        }
                        else -> null
                    }
                    // A null text reaches the activity unchanged, so an unknown error code still
                    // reports the failure.
                    activity.showChangePaymentFail(text)
                }
                is ElectroRecharge -> activity.electroRecharge(event.prepayPickId)
                is HideProgressElectroStopBooking -> {
                    // This handler calls the view model directly instead of forwarding to the
                    // activity.
                    activity.viewModel.hideProgressElectroBookingStopWithTimeout(true)
                }
                is GoToParkingHome -> activity.moveToVertical(VerticalCode.PARKING)
                is ElectroReview -> {
                    // The pending flag is set before the review is posted, so it is already true
                    // when posting starts.
                    activity.electroReviewPending = true
                    activity.viewModel.postElectroReview()
                }
                is ShowCarOwnerWebView -> AppHolder.delegate.screen.showCarOwnerWebView(
                    activity = activity,
                    url = event.url,
                    isWebViewType = true,
                )
                is ShowParkingPassRegisterPopup -> activity.showParkingPassRegisterPopup(
                    event.request,
                    event.copy,
                )
                is ShowParkingPassPage -> AppHolder.delegate.screen.showParkingPassActivity(
                    activity, event.carId, event.passId, event.cardKey,
                )
                is ShowParkingLotInfoPopup -> activity.showParkingLotInfoPopup(
                    event.data, event.parkingPick,
                )
                is ShowRegisterIdWebView -> AppHolder.delegate.user.showRegisterIdWebView(activity)
                is ShowParkingUseHistory -> AppHolder.delegate.screen.moveVerticalUseHistory(
                    activity,
                    VerticalCode.PARKING.toString(),
                )
            }
        }
    }
}

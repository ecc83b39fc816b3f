/*
 * Turns each action event from the booking view model into a single call on
 * CompositeBookingActivity, on its view model, or on the screen and user delegates held by
 * AppHolder. The held activity's viewModel.actionEvent is the only input. collectLatest cancels a
 * handler that is still suspended when a newer event arrives. It also suspends until the flow ends
 * or its coroutine is cancelled, so collect has to run in a coroutine of its own.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import app.bootstrap.AppHolder
import app.parking.effect.ParkingEffect.*
import kotlinx.coroutines.flow.collectLatest
import app.navigation2.NaviVerticalStringIds
import app.toast.showToast
import vertical.VerticalCode

/**
 * Holds only the activity and keeps no state of its own; every event is forwarded to that
 * activity, to its view model, or to AppHolder.delegate.
 */
class ActionEventFlowCollector(
    private val activity: CompositeBookingActivity,
) {

    /**
     * Most branches only read fields from the event and pass them on. ShowChangePaymentFail first
     * maps the error code to a string, and ElectroReview sets a flag on the activity before
     * posting.
     */
    suspend fun collect() {
        // A ShowToast with a null msg shows nothing. A ShowParkingPassRegisterPopup with a null
        // copy returns from this event's lambda without opening the dialog, and collection goes on
        // with the next event.
        activity.viewModel.actionEvent.collectLatest { event ->
            when (event) {
                is ShowToast -> event.msg?.let { activity.showToast(it) }
                is ShowBookingApiError -> activity.showApiError(event.needToFinish)
                is CallToNumber -> activity.dialNumber(event.number)
                is CancelBookingFail -> activity.showCancelFailDialog()
                is StartPolling -> activity.startPolling(
                    event.duration,
                    event.count,
                    event.needFetchFirst,
                    event.needLoading,
                )
                is StopPolling -> activity.stopPolling2()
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
                is StopCharging -> activity.showStopChargingDialog()
                is ReVerifyBriteRio -> activity.showElectroQrWithHome2()
                is ReQRScan -> activity.showElectroQrWithHomeAndFinish()
                is WriteReview -> activity.openReviewWebView(event.reviewId)
                is ReserveAgent -> activity.reserveAgent(event.wgs84)
                is CallAgent -> activity.callAgent(event.wgs84)
                is CheckExitInfo -> activity.showCheckExitInfoDialog(event.count, event.minutes)
                is ScanReceipt -> activity.openParkingScan(event.bookingId)
                is UpdateParkingPickBlockExit -> activity.updateParkingPickBlock(event.registered)
                is ShowDiscountPolicy -> activity.showDiscountPolicyDialog(event.title, event.discountPolicy)
                is CancelParkingAppPayment -> activity.showCancelParkingPickReasonDialog()
                is CancelParkingAppPaymentSuccess -> activity.showCancelParkingPickSuccessDialog()
                is CancelParkingAppPaymentFail -> activity.showCancelParkingPickFailDialog(event.reason)
                is ShowChangePaymentSuccess -> activity.showSelectPaymentSuccess()
                is ShowChangePaymentFail -> {
                    // Error codes for a booking that is already canceled or already completed
                    val text = when (event.errorCode) {
                        "96000000" -> {
                            activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_change_payment_error_already_canceled)
                        }
                        "96000001" -> {
                            activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_change_payment_error_already_completed)
                        }
                        else -> null
                    }
                    // Any error code other than those two leaves text null, and
                    // showChangePaymentError is still called, with null as its argument.
                    activity.showChangePaymentError(text)
                }
                is ElectroRecharge -> activity.requestElectroRecharge(event.prepayPickId)
                is HideProgressElectroStopBooking -> {
                    // The activity's own methods are not called here; the event goes straight back
                    // to its view model with the argument true.
                    activity.viewModel.hideProgressElectroBookingStopWithTimeout(true)
                }
                is GoToParkingHome -> activity.moveToVerticalMain(VerticalCode.PARKING)
                is ElectroReview -> {
                    // The flag is set before postElectroReview, so it is already true for anything
                    // that runs while the review is being posted.
                    activity.electroReviewPending = true
                    activity.viewModel.postElectroReview()
                }
                is ShowCarOwnerWebView -> AppHolder.delegate.screen.showCarOwnerWebView(
                    context = activity,
                    url = event.url,
                )
                is ShowParkingPassRegisterPopup -> activity.showParkingPassRegisterDialog(
                    event.request,
                    event.copy ?: return@collectLatest,
                )
                is ShowParkingPassPage -> AppHolder.delegate.screen.showParkingPassActivity(
                    activity, event.carId, event.passId, event.cardKey,
                )
                is ShowParkingLotInfoPopup -> activity.showParkingInfoPopup(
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

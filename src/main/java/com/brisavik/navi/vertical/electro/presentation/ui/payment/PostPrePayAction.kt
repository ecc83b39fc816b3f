/*
 * Submits the pre-payment for the current pick, using the prepay id, method, car, coupler, point
 * use and coupon held in the payment view model's live values. Before the call it logs these
 * values and sends a pay-click tracking event. The base view model shows progress before the work
 * and hides it after. handleApi routes the result: on success the pick is refreshed by its booking
 * id, server error code 5001 sets paymentError, and any other failure shows its message and
 * refreshes the pick.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.livedata.update
import app.electro.model2.ElectroPutPrePayRequest
import app.logging.ElectroLogger
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import electro.tracking.ScreenTracker.ElectroScreen
import electro.tracking.ScreenTracker.ElectroScreenEvent
import vertical.api.handleApi

suspend fun postPrePayAction(viewModel: BaseElectroViewModel, paymentViewModel: ElectroPaymentViewModel) {
    viewModel.showProgress()
    // If the prepay id, method or coupler is missing, return@run ends this block early, and the
    // also below still hides progress.
    run {
        val prePayId = paymentViewModel.paymentUIModel.value?.prePayId ?: return@run
        val method = paymentViewModel.electroPaymentMethod.value ?: return@run
        // When a rent car is chosen, the request carries no car id.
        val carId = if (paymentViewModel.useRentCar.value == true) null else paymentViewModel.selectedCar.value?.id
        val coupler = paymentViewModel.selectedCoupler.value ?: return@run
        val tpoint = paymentViewModel.electroPaymentTpointUse.value == true
        val couponId = paymentViewModel.electroPaymentCouponId.value
        ElectroLogger.w("postPrePay tpoint:${tpoint} couponId:${couponId}")

        paymentViewModel.electroTracker.sendEventMeta(
            ElectroScreen.PAYMENT,
            ElectroScreenEvent.CLICK_PAYMENT_PAY,
            clickLayer1 = "하단영역",
            clickCopy = "결제하기"
        )

        paymentViewModel.run {
            putPrePay(
                ElectroPutPrePayRequest(
                    prePayId,
                    carId?.toInt(),
                    coupler.takeIf { it != "null" },
                    method.type.name,
                    method.id,
                    tpoint,
                    couponId
                )
            ).handleApi(
                {
                    refreshPick(it.bookingId)
                    //success
                },
                {
                    // Only a ServerErrException carries an error code, so other exception types
                    // fall to the else branch.
                    when ((it as? VerticalApiException.ServerErrException)?.errorCode) {
                        "5001" -> {
                            update(paymentError, true)
                        }

                        else -> {
                            showApiError(it.message)
                            refreshPick()
                        }
                    }
                    true
                },
                {
                    showApiError(it.message)
                    refreshPick()
                    true
                }
            )
        }

    }.also {
        viewModel.hideProgress()
    }
}

/*
 * Runs the pay-unpaid action for the payment view model. Under a progress indicator, it reads the
 * pick id, unpaid id and chosen payment method, then sends a tracking click. It then builds an
 * ElectroPayment and awaits the pay-unpaid use case. handleApi routes success, API error and
 * exception to three separate lambda handlers.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import vertical.api.handleApi
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import electro.tracking.ScreenTracker
import app.electro.model.ElectroPayment

private class PayUnpaidFlow(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()

        val pickId = viewModel.paymentUIModel.value?.pickId
        val unpaidId = viewModel.unpaidId
        val currentPaymentMethod = viewModel.electroPaymentMethod.value

        // If any of the three values is missing, progress is hidden before returning, and no
        // tracking event or payment request is sent.
        if (pickId == null || unpaidId == null || currentPaymentMethod == null) {
            baseViewModel.hideProgress()
            return
        }

        viewModel.electroTracker.sendEventMeta(
            ScreenTracker.ElectroScreen.PAYMENT_UNPAID,
            ScreenTracker.ElectroScreenEvent.CLICK_UNPAID_PAY,
            eventCoordinate = "하단영역",
            eventMetaValue = "결제하기"
        )

        // The method type is sent by its enum name, and the fourth positional argument is passed
        // as null.
        val data = ElectroPayment(
            pickId = pickId,
            method = currentPaymentMethod.type.name,
            methodId = currentPaymentMethod.id,
            null,
            requestRide = false
        )

        val result = viewModel.payUnpaidUseCase(data)
        // Success redirects using the same pickId that was sent in the request.
        result.handleApi(
            onSuccess = RedirectElectroPickLambda(
                viewModel,
                pickId
            ),
            onError = PaymentErrorHandlerLambda(
                viewModel
            ),
            onException = ShowApiErrorLambda(
                viewModel
            )
        )

        baseViewModel.hideProgress()
    }
}

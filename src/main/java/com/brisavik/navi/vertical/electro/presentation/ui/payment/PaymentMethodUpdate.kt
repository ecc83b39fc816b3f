/*
 * Applies a new payment info to the view model. If its method is non-null and differs from the
 * current method, it raises the change-success popup event and clears the payment error. It then
 * stores the info either way.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.livedata.update
import app.livedata.updateEvent
import app.coupon.VerticalPaymentInfo
import timber.log.Timber
import java.util.concurrent.CancellationException

private class PaymentMethodUpdate(
    private val paymentInfo: VerticalPaymentInfo,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke() {
        try {
            // paymentMethod is a function, and calling it yields the method; a throw here skips
            // both updates.
            val newPaymentMethod = paymentInfo.paymentMethod.invoke()
            if (viewModel.electroPaymentMethod.value != newPaymentMethod &&
                newPaymentMethod != null) {
                viewModel.updateEvent(
                    viewModel.paymentUIEvent,
                    ElectroPaymentViewModel.PaymentUiEvent.ShowPaymentChangeSuccessPopup
                )
                viewModel.update(viewModel.paymentError, false)
            }
            viewModel.update(viewModel.paymentInfo, paymentInfo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
        }
    }
}

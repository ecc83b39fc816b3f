/*
 * Routes a vertical API failure on the payment screen: a server error with code 5001 raises the
 * paymentError flag, and anything else shows the exception message.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.livedata.update
import com.brisavik.navi.vertical.common.exception.VerticalApiException

class PaymentErrorHandlerLambda(
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke(it: VerticalApiException): Boolean {
        if ("5001" == (it as? VerticalApiException.ServerErrException)?.errorCode) {
            viewModel.update(viewModel.paymentError, true)
        } else {
            viewModel.showApiError(it.message)
        }
        // Both branches return true.
        return true
    }
}

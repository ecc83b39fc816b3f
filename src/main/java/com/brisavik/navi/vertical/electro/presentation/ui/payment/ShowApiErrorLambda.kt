/*
 * Shows the exception's message through the view model's API error display and always returns
 * true.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import com.brisavik.navi.vertical.common.exception.VerticalApiException

class ShowApiErrorLambda(private val viewModel: ElectroPaymentViewModel) {
    suspend operator fun invoke(it: VerticalApiException): Boolean {
        viewModel.showApiError(it.message)
        return true
    }
}

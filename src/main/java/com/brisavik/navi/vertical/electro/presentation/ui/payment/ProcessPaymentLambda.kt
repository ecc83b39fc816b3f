/*
 * Starts a booking for a pick while the progress indicator shows, and hands the booking result to
 * the success, API-error and error handlers.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import vertical.api.handleApi
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import kotlinx.coroutines.CoroutineScope

class ProcessPaymentLambda(
    private val base: BaseElectroViewModel,
    private val pickId: Int?,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke(it: CoroutineScope) {
        base.showProgress()
        // A pickId from the constructor takes priority over the UI model's: with null here and a
        // model pickId of 42, pick 42 is booked. If neither is set, or isUnpaid is unset, progress
        // is hidden and no booking runs.
        val rawPickId = pickId ?: viewModel.paymentUIModel.value?.pickId ?: run {
            base.hideProgress()
            return
        }
        val isUnpaid = viewModel.isUnpaid.value ?: run {
            base.hideProgress()
            return
        }

        viewModel.bookingUseCase(rawPickId).handleApi(
            success = PickResultHandler(isUnpaid, viewModel, rawPickId),
            apiErrorHandler = StartPickApiErrorHandler(viewModel),
            errorHandler = StartPickErrorHandler(viewModel)
        )
        base.hideProgress()
    }
}

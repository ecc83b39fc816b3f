/*
 * Refreshes payment methods, sets the flags and reloads the car list for the selected car, all
 * under one progress display; each step is awaited before the next.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel

private class PaymentLoadFlow(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        viewModel.refreshPaymentMethods()
        // The positional true fills updateFlags' first parameter.
        viewModel.updateFlags(true)
        viewModel.loadCarList(viewModel.getSelectedCarId())
        baseViewModel.hideProgress()
    }
}

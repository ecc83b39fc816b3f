/*
 * Reloads the car list for the currently selected car id, awaiting the suspending load between
 * showing and hiding the base view model's progress indicator.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel

private class PaymentLoadAndProcess(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        viewModel.loadCarList(viewModel.getSelectedCarId())
        baseViewModel.hideProgress()
    }
}

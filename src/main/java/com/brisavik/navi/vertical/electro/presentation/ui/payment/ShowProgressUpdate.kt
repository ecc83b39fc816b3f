/*
 * Posts a FinishEvent carrying true to the view model's common UI event stream, between showing
 * and hiding the base view model's progress indicator.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.livedata.updateEvent
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel

private class ShowProgressUpdate(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        viewModel.updateEvent(viewModel.commonUIEvent, BaseElectroViewModel.ElectroEvent.FinishEvent(true))
        baseViewModel.hideProgress()
    }
}

/*
 * Sets the completeOnResume flag by named argument between showing and hiding progress;
 * updateFlags' other parameters take their declared defaults.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel

private class SetCompletionFlag(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        viewModel.updateFlags(completeOnResume = true)
        baseViewModel.hideProgress()
    }
}

/*
 * Handles a successful pass registration by emitting one success-popup event on the view model's
 * passRegisterUIEvent; the RegisterPass value passed in is not read.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import app.livedata.updateEvent
import car.SelectedCarInfo
import parking3.RegisterPass

internal class PostVerificationResultAction(
    private val viewModel: RegisterPassViewModel,
    private val selectedCar: SelectedCarInfo
) : suspend (RegisterPass) -> Unit {
    override suspend fun invoke(registerPass: RegisterPass) {
        // A non-null poiInfo selects the bridge variant of the popup, which also carries whether
        // the selected car's identity is verified; a null poiInfo sends the plain success popup.
        if (viewModel.poiInfo.value != null) {
            viewModel.updateEvent(
                viewModel.passRegisterUIEvent,
                RegisterPassViewModel.UiEvent.ShowPassRegisterSuccessPopupFromBridge(selectedCar.identityVerified)
            )
        } else {
            viewModel.updateEvent(
                viewModel.passRegisterUIEvent,
                RegisterPassViewModel.UiEvent.ShowPassRegisterSuccessPopup
            )
        }
    }
}

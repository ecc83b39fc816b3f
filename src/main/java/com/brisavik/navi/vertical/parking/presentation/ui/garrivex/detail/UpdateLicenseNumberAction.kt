/*
 * Sends a license number change for the loaded GarriVex, identified by the token in current state,
 * and routes the result to the state update handler or to the code-based error handlers.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import app.parking.tracking2.handleApi
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parking.garrivex.UpdateGarriVexLicenseNumberRequest

internal class UpdateLicenseNumberAction(
    private val baseViewModel: ParkingBaseViewModel,
    private val viewModel: GarriVexDetailViewModel,
    private val numberChange: Int,
    private val licenseNumber: String,
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        // The token comes from state set by GarriVexLoadedHandler, so this depends on an
        // earlier successful load.
        val token = viewModel.uiState.value.token
        val request = UpdateGarriVexLicenseNumberRequest(
            carId = numberChange,
            licenseNumber = licenseNumber,
        )
        val result = viewModel.garriVexUseCase.updateGarriVexLicenseNumber(token, request)
        // Both error paths show the exception message with any server error code, unlike loading,
        // whose error handlers ask the screen to finish.
        result.handleApi(
            onSuccess = LicenseNumberUpdatedHandler(viewModel),
            onApiError = ShowErrorByCodeHandler(viewModel),
            onError = ShowErrorByCodeRetryHandler(viewModel),
        )
        // Progress is hidden only after the chosen handler has returned.
        baseViewModel.hideProgress()
    }
}

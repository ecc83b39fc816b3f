/*
 * Cancels payment for the token in the current UI state and passes each of handleApi's outcome
 * callbacks to the matching cancel payment handler.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import app.parking.tracking2.handleApi

internal suspend fun GarriVexDetailViewModel.cancelPayment(
    viewModel: ParkingBaseViewModel
) {
    viewModel.showProgress()
    val token = uiState.value.token
    garriVexUseCase.cancelGarriVex(token)
        .handleApi(
            onSuccess = { cancelPaymentSuccess(it) },
            onApiError = { cancelPaymentFailure(it) },
            onError = { cancelPaymentError(it) }
        )
    // This is placed after handleApi, so the passed view model's progress indicator stays shown
    // for the whole handleApi call.
    viewModel.hideProgress()
}

/*
 * Cancels the subscription for the current UI state's token between the passed view model's
 * showProgress and hideProgress, sending each handleApi outcome to its cancel subscription
 * handler.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import app.parking.tracking2.handleApi

internal suspend fun GarriVexDetailViewModel.cancelSubscription(
    viewModel: ParkingBaseViewModel
) {
    viewModel.showProgress()
    val token = uiState.value.token
    garriVexUseCase.cancelGarriVexSubscription(token)
        .handleApi(
            onSuccess = { cancelSubscriptionSuccess(it) },
            onApiError = { cancelSubscriptionFailure(it) },
            onError = { cancelSubscriptionError(it) }
        )
    viewModel.hideProgress()
}

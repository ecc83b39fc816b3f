/*
 * Mirrors the onError handler for handleApi's onApiError: the toast type still depends on the
 * server error code, isFinish stays false, and true is returned.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel.UiEvent
import model.CancelResultType

internal suspend fun GarriVexDetailViewModel.cancelSubscriptionFailure(
    data: VerticalApiException
): Boolean {
    // Only a ServerErrException carrying exactly "10711" selects NO_SUBSCRIPTION_IN_USE. Every
    // other case, including a null code, selects CANCEL_SUBSCRIPTION_FAILURE.
    val errorCode = (data as? VerticalApiException.ServerErrException)?.errorCode
    mutableUiEvent.emit(
        UiEvent.ShowToast(
            // server error code 10711: there is no subscription in use
            type = when (errorCode) {
                "10711" -> CancelResultType.NO_SUBSCRIPTION_IN_USE
                else -> CancelResultType.CANCEL_SUBSCRIPTION_FAILURE
            },
            isFinish = false
        )
    )
    return true
}

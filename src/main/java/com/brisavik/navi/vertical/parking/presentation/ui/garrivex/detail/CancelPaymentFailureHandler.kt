/*
 * Handles onApiError the same way as the onError handler: it does not inspect the exception, emits
 * a failure toast with isFinish false and returns true to handleApi.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel.UiEvent
import model.CancelResultType

internal suspend fun GarriVexDetailViewModel.cancelPaymentFailure(
    data: VerticalApiException
): Boolean {
    mutableUiEvent.emit(
        UiEvent.ShowToast(
            type = CancelResultType.CANCEL_PAYMENT_FAILURE,
            isFinish = false
        )
    )
    return true
}

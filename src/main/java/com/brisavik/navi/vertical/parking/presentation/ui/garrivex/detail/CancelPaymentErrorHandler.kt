/*
 * Handles a failed payment cancellation by emitting a failure toast with isFinish false, whatever
 * the exception holds. It returns true as the value of handleApi's onError callback.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel.UiEvent
import model.CancelResultType

internal suspend fun GarriVexDetailViewModel.cancelPaymentError(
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

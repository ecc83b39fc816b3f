package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel.UiEvent
import parking3.GarriVex
import model.CancelResultType

/**
 * Ignores the returned ticket and only emits a success toast, with isFinish set to true.
 */
internal suspend fun GarriVexDetailViewModel.cancelPaymentSuccess(
    data: GarriVex
) {
    mutableUiEvent.emit(
        UiEvent.ShowToast(
            type = CancelResultType.CANCEL_PAYMENT_SUCCESS,
            isFinish = true
        )
    )
}

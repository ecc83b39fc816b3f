package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel.UiEvent
import parking3.GarriVex
import model.CancelResultType

/**
 * The returned ticket is unused; isFinish is true here, unlike both subscription failure paths.
 */
internal suspend fun GarriVexDetailViewModel.cancelSubscriptionSuccess(
    data: GarriVex
) {
    mutableUiEvent.emit(
        UiEvent.ShowToast(
            type = CancelResultType.CANCEL_SUBSCRIPTION_SUCCESS,
            isFinish = true
        )
    )
}

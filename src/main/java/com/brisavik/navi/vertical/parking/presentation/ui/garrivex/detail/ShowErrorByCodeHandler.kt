package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ShowErrorByCodeHandler(
    private val viewModel: GarriVexDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {
    /**
     * The exception message is passed both as the error code and as the displayed message.
     */
    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiErrorByErrorCode(e.message, message = e.message, errorCode = e.message)
        return true
    }
}

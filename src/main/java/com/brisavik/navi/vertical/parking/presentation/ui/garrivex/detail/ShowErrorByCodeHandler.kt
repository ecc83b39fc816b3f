package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ShowErrorByCodeHandler(
    private val viewModel: GarriVexDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {
    /**
     * The exception message is passed as the displayed message, and the server's error code, if any, as the code.
     */
    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiErrorByErrorCode(e.message, message = e.message, errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode)
        return true
    }
}

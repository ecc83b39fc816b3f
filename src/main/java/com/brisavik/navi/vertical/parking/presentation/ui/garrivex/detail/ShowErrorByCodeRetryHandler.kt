package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ShowErrorByCodeRetryHandler(
    private val viewModel: GarriVexDetailViewModel,
) : suspend (VerticalApiException) -> Boolean {
    /**
     * Retry-type errors are handled like normal ones: the message as text, the server's error code, if any, as code.
     */
    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.showApiErrorByErrorCode(e.message, message = e.message, errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode)
        return true
    }
}

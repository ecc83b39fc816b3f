/*
 * Reports any VerticalApiException as a popup, passing the message as the error rather than the
 * title, together with the server error code if present; it always returns true.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ShowApiErrorHandler(private val viewModel: RegisterPassViewModel) : suspend (VerticalApiException) -> Boolean {
    override suspend fun invoke(exception: VerticalApiException): Boolean {
        viewModel.showApiErrorByErrorCode(error = exception.message, showPopUp = true, errorCode = (exception as? VerticalApiException.ServerErrException)?.errorCode)
        return true
    }
}

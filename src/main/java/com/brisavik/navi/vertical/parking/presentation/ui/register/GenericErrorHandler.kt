/*
 * Reports any VerticalApiException through the view model, passing the exception message as the
 * title plus the error code when it is a server error, and always returns true.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class GenericErrorHandler(private val viewModel: RegisterPassViewModel) : suspend (VerticalApiException) -> Boolean {
    override suspend fun invoke(exception: VerticalApiException): Boolean {
        // For exceptions that are not ServerErrException, the safe cast yields null, so errorCode
        // is null and only the message is available as the title.
        viewModel.showApiErrorByErrorCode(title = exception.message, errorCode = (exception as? VerticalApiException.ServerErrException)?.errorCode)
        return true
    }
}

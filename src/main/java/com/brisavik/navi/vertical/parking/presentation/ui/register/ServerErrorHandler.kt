/*
 * Maps a failed API call to an error popup. Codes 10602 and 10600 are shown with a null title, so
 * the text comes from the code alone. Any other exception uses its message as the title, and true
 * is returned on every path.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ServerErrorHandler(private val viewModel: RegisterPassViewModel) : suspend (VerticalApiException) -> Boolean {
    override suspend fun invoke(exception: VerticalApiException): Boolean {
        val errorCode = (exception as? VerticalApiException.ServerErrException)?.errorCode
        // errorCode is null for non-server exceptions, so neither branch of the when matches and
        // control falls through to the generic display.
        when(errorCode) {
            "10602" -> {
                viewModel.showApiErrorByErrorCode(title = null, errorCode = "10602")
                return true
            }

            // 10605 is shown with the same message as 10600
            "10605", "10600" -> {
                viewModel.showApiErrorByErrorCode(title = null, errorCode = "10600")
                return true
            }
        }
        // Reached for unlisted codes, such as a server error with a different code, and for all
        // non-server exceptions; for those, errorCode is null.
        viewModel.showApiErrorByErrorCode(title = exception.message, errorCode = (exception as? VerticalApiException.ServerErrException)?.errorCode)
        return true
    }
}

/*
 * Handles a failed pass registration by hiding the one-minute progress and then showing an error
 * dialog chosen by the server error code. The three listed codes show a dialog with no title and a
 * fixed code. Any other error uses the exception message as its title.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.common.exception.VerticalApiException.ServerErrException

internal class PickErrorHandler(
    private val viewModel: RegisterPassViewModel,
) {
    suspend operator fun invoke(error: VerticalApiException): Boolean {
        viewModel.hideProgressOneMinuteWithTimeout()
        val code = (error as? ServerErrException)?.errorCode
        when (code) {
            "10600" -> {
                viewModel.showApiErrorByErrorCode(title = null, errorCode = "10600")
                return true
            }
            "10602" -> {
                viewModel.showApiErrorByErrorCode(title = null, errorCode = "10602")
                return true
            }
            "10605" -> {
                // Reported with the same error as 10600
                viewModel.showApiErrorByErrorCode(title = null, errorCode = "10600")
                return true
            }
            else -> {}
        }
        // This line is also reached for exceptions that are not server errors, and code is null
        // for those.
        viewModel.showApiErrorByErrorCode(
            title = error.message,
            errorCode = code,
        )
        return true
    }
}

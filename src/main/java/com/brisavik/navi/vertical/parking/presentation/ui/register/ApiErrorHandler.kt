/*
 * Shows an API failure through the register-pass view model as an error dialog titled with the
 * exception message.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.common.exception.VerticalApiException.ServerErrException

internal class ApiErrorHandler(
    private val viewModel: RegisterPassViewModel,
) {
    suspend operator fun invoke(error: VerticalApiException): Boolean {
        viewModel.showApiErrorByErrorCode(
            title = error.message,
            errorCode = (error as? ServerErrException)?.errorCode,
        )
        return true
    }
}

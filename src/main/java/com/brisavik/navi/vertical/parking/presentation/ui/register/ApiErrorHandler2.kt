/*
 * Handles a VerticalApiException for RegisterPassViewModel by hiding its progress and showing the
 * error message, and returns true on every call.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import com.brisavik.navi.vertical.common.exception.VerticalApiException

private class ApiErrorHandler2(private val viewModel: RegisterPassViewModel) :
    suspend (VerticalApiException) -> Boolean {
    override suspend fun invoke(e: VerticalApiException): Boolean {
        viewModel.hideProgressOneMinuteWithTimeout()
        val msg = e.message
        // Other exception subtypes give a null error code.
        val errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode
        viewModel.showApiErrorByErrorCode(msg, suppressedErrorToastCode = true, errorCode = errorCode)
        return true
    }
}

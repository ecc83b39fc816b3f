/*
 * Turns numeric error codes from Constants and AppClient into dedicated exception types, each
 * carrying its own class name as its message, so callers can branch with catch clauses or type
 * checks. Codes not listed fall back to a plain Exception whose message includes the code.
 */
package com.kakao.i.util

import androidx.annotation.Keep
import com.kakao.i.Constants
import com.kakao.i.appserver.AppClient

@Keep
object ExceptionManager {
    // Does nothing; calling it only initializes this object
    fun init() {}

    // Maps an error code to its exception
    @JvmStatic
    fun getException(code: Int): Exception {
        // The when takes the first branch whose constant equals code, so if two constants shared a
        // value the earlier branch would win.
        return when (code) {
            Constants.ERROR_CLIENT -> ErrorClientException("ErrorClientException")

            Constants.ERROR_STREAM_RESET -> ErrorStreamResetException("ErrorStreamResetException")

            AppClient.KAKAO_I_NOT_FOUND_USER -> TeltevioNotFoundUserException("TeltevioNotFoundUserException")
            AppClient.KAKAO_I_DEVICE_NOT_FOUND -> TeltevioDeviceNotFoundException("TeltevioDeviceNotFoundException")
            AppClient.KAKAO_I_INVALID_AIID -> TeltevioInvalidAIIDException("TeltevioInvalidAIIDException")

            else -> Exception("unknown exception : code($code)")
        }
    }

    @Keep
    class ErrorClientException(message: String) :
        Exception(message)

    @Keep
    class ErrorStreamResetException(message: String) :
        Exception(message)

    @Keep
    class TeltevioNotFoundUserException(message: String) :
        Exception(message)

    @Keep
    class TeltevioDeviceNotFoundException(message: String) :
        Exception(message)

    @Keep
    class TeltevioInvalidAIIDException(message: String) :
        Exception(message)
}

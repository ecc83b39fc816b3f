package com.kakao.i.http

import com.kakao.i.appserver.AppClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

abstract class ErrorResponseInterceptor : TelteVioInterceptor() {

    /**
     * called when error response is received.
     * @param code error code
     */
    open fun onErrorResponseReceived(code: Int): Unit = Unit

    /**
     * called when 401 error response is received.
     * @param code error code
     */
    abstract fun onUnauthorized(code: Int)

    /**
     * called when 503 error response is received.
     * @param code error code
     */
    abstract fun onUnderMaintenance(code: Int)

    /**
     * called when 481 error response is received.
     * @param code error code
     */
    abstract fun onUpdateRequired(code: Int)

    /**
     * called when 482 error response is received.
     * @param code error code
     */
    abstract fun onAgreementRequired(code: Int)

    /**
     * called when 483, 484 error response is received.
     * @param code error code
     */
    abstract fun onAuthError(code: Int)

    /**
     * called when 485 error response is received.
     *
     * @param code error code
     */
    abstract fun onInvalidAiid(code: Int)

    override fun onResponse(request: Request?, response: Response?) {
        // A null response is ignored, and so are codes below 400.
        val code = response?.code ?: return
        if (code < 400) {
            return
        }
        Timber.tag(TAG)
            .w(
                "Error response received: (%d) Request=[%s], Response=[%s]",
                code, request?.tag(), response.message
            )
        // Only these codes dispatch. The specific handler runs first, then
        // onErrorResponseReceived. Other error codes, such as 500, are only logged and call
        // neither.
        when (code) {
            503 -> ::onUnderMaintenance
            AppClient.KAKAO_I_UPDATE_REQUIRED -> ::onUpdateRequired
            AppClient.KAKAO_I_AGREEMENT_REQUIRED -> ::onAgreementRequired
            AppClient.KAKAO_I_NOT_FOUND_USER, AppClient.KAKAO_I_DEVICE_NOT_FOUND -> ::onAuthError
            AppClient.KAKAO_I_INVALID_AIID -> ::onInvalidAiid
            401 -> ::onUnauthorized
            else -> null
        }?.apply {
            invoke(code)
            onErrorResponseReceived(code)
        }
    }

    companion object {
        private const val TAG = "TelteVioErrorResponse"
    }
}

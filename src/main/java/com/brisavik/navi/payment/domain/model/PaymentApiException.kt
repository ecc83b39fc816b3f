/*
 * Sealed error type for payment API calls; the server variant carries an optional error code
 * alongside the cause.
 */
package com.brisavik.navi.payment.domain.model

sealed class PaymentApiException(val msg: String, throwable: Throwable) :
    RuntimeException(msg, throwable) {

    // 서버 에러
    class ServerErrException(val code: String?, errorMessage: String?, throwable: Throwable) :
        PaymentApiException(errorMessage ?: "", throwable)


}

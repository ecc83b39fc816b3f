/*
 * Error sink for the account-creation chain. It logs the failure and passes it to the callback, as
 * null when it is not an Exception.
 */
package com.kakao.i.auth

import com.kakao.i.TelteVio

internal class AuthorizeErrorHandler(private val callback: TelteVio.OnCheckCallback?) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.d("authorizeAnonymousAuth() exception = $throwable")
        callback?.onError(throwable as? Exception)
    }

}

package app.network.error

import app.network.ErrorHandler
import com.kakao.t.library.core.util.exception.GatewayException
import com.kakao.t.sdk.internal.TSdkImpl

/**
 * Error handler of the SDK's gateway API. An invalid access token that reaches it has outlived the
 * token refresh, so it goes to the SDK's auth-fail callback (sign-out) and is consumed; every other
 * error is passed on to the caller.
 */
class ApiErrorAdapter : ErrorHandler {
    override fun handle(throwable: Throwable): Boolean {
        if ((throwable as? GatewayException)?.code != GatewayException.INVALID_ACCESS_TOKEN) {
            return false
        }
        return notifyAuthFail()
    }
}

/**
 * Hands an auth failure to the SDK. False while the SDK is not initialised, so the error then
 * reaches the caller.
 */
internal fun notifyAuthFail(): Boolean {
    val sdk = runCatching { TSdkImpl.instance }.getOrNull() ?: return false
    sdk.executeAuthFailCallback()
    return true
}

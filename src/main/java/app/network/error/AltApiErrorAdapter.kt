package app.network.error

import app.network.ErrorHandler
import com.kakao.t.library.core.util.exception.GatewayException
import retrofit2.HttpException

/**
 * Error handler of the SDK's other API, whose error bodies carry no gateway code: an HTTP 401 is
 * its auth failure, as well as the gateway's invalid access token. Both go to the SDK's auth-fail
 * callback and are consumed; every other error is passed on to the caller.
 */
class AltApiErrorAdapter : ErrorHandler {
    override fun handle(throwable: Throwable): Boolean {
        val unauthorized = (throwable as? HttpException)?.code() == 401 ||
            (throwable as? GatewayException)?.code == GatewayException.INVALID_ACCESS_TOKEN
        return unauthorized && notifyAuthFail()
    }
}

/*
 * Converts any Throwable into one of the nested AutoException subclasses through parse, so callers
 * can branch on a closed set of failure kinds. Retrofit HTTP failures are split by status code and
 * carry the request URL in their message. I/O failures become network errors, and anything else is
 * unexpected. Each subclass keeps the original throwable as its cause.
 */
package com.brisavik.common.auto.domain.model

import java.io.IOException
import java.net.HttpURLConnection
import retrofit2.HttpException

sealed class AutoException(val msg: String, val throwable: Throwable) : RuntimeException(msg, throwable) {

    companion object {
        @JvmStatic
        fun parse(throwable: Throwable): AutoException {
            // HttpException is tested before IOException. The URL is read from the raw OkHttp
            // response and falls back to an empty string when any link in that chain is null.
            return if (throwable is HttpException) {
                val url = throwable.response()?.raw()?.request?.url?.toString() ?: ""
                val code = throwable.code()
                // Only 400, 401, 403 and 404 get their own type. Any other code, such as 500 or
                // 409, becomes ServerErrException, which keeps the code in a field.
                when (code) {
                    HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException(url, throwable)
                    HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedException(url, throwable)
                    HttpURLConnection.HTTP_FORBIDDEN -> ForbiddenException(url, throwable)
                    HttpURLConnection.HTTP_BAD_REQUEST -> BadRequestException(url, throwable)
                    else -> ServerErrException(url, code, throwable)
                }
            } else if (throwable is IOException) {
                NetworkErrException(throwable)
            } else {
                UnexpectedException(throwable)
            }
        }
    }

    class NetworkErrException(throwable: Throwable): AutoException(throwable.localizedMessage.orEmpty(), throwable)
    class UnexpectedException(throwable: Throwable): AutoException(throwable.localizedMessage.orEmpty(), throwable)
    class ServerErrException(url: String, val code: Int, throwable: Throwable): AutoException("api $code error! : $url", throwable)
    class BadRequestException(url: String, throwable: Throwable): AutoException("Bad Reqeust error! : $url", throwable)
    class UnauthorizedException(url: String, throwable: Throwable): AutoException("Unauthorized error! : $url", throwable)
    class ForbiddenException(url: String, throwable: Throwable): AutoException("Forbidden error! : $url", throwable)
    class NotFoundException(url: String, throwable: Throwable): AutoException("Not Found error! : $url", throwable)

    /**
     * Prints the concrete subclass name and then the wrapped cause, e.g. "[NotFoundException] : "
     * followed by the HttpException's own text.
     */
    override fun toString(): String {
        return "[${javaClass.simpleName}] : $throwable"
    }
}

/*
 * Turns a failure from a Retrofit call into one of a fixed set of exception subclasses, so callers
 * can branch on the kind of error. parse checks for HttpException first and picks a subclass by
 * status code, keeping the request URL. An IOException becomes a network error, and anything else
 * is unexpected. The original throwable is kept both as the cause and as a field.
 */
package com.brisavik.navi.network

import java.io.IOException
import retrofit2.HttpException

/**
 * The private constructor leaves the nested classes below as the only possible subclasses.
 */
abstract class NaviApiException private constructor(
    val msg: String,
    val throwable: Throwable
) : RuntimeException(msg, throwable) {

    class UnauthorizedException(val url: String, throwable: Throwable) :
        NaviApiException("Unauthorized error! : $url", throwable)

    class ForbiddenException(val url: String, throwable: Throwable) :
        NaviApiException("Forbidden error! : $url", throwable)

    class NotFoundException(val url: String, throwable: Throwable) :
        NaviApiException("Not Found error! : $url", throwable)

    class BadRequestException(val url: String, throwable: Throwable) :
        NaviApiException("Bad Reqeust error! : $url", throwable)

    class ServerErrException(val url: String, val code: Int, throwable: Throwable) :
        NaviApiException("api ${code} error! : $url", throwable)

    /**
     * The message falls back to empty when the cause has no localized message.
     */
    class NetworkErrException(throwable: Throwable) :
        NaviApiException(throwable.localizedMessage ?: "", throwable)

    class UnexpectedException(throwable: Throwable) :
        NaviApiException(throwable.localizedMessage ?: "", throwable)

    companion object {

        @JvmStatic
        fun parse(throwable: Throwable): NaviApiException {
            return if (throwable is HttpException) {
                // Empty when the response or its raw request is missing.
                val url = throwable.response()?.raw()?.request?.url?.toString() ?: ""
                // Any status not listed here, e.g. 409 or 500, becomes ServerErrException carrying
                // that code.
                when (throwable.code()) {
                    401 -> UnauthorizedException(url, throwable)
                    403 -> ForbiddenException(url, throwable)
                    404 -> NotFoundException(url, throwable)
                    400 -> BadRequestException(url, throwable)
                    else -> ServerErrException(url, throwable.code(), throwable)
                }
            } else if (throwable is IOException) {
                NetworkErrException(throwable)
            } else {
                UnexpectedException(throwable)
            }
        }

    }

    /**
     * Yields e.g. "[NotFoundException] : " followed by the cause's own toString.
     */
    override fun toString(): String {
        return "[${javaClass.simpleName}] : $throwable"
    }

}

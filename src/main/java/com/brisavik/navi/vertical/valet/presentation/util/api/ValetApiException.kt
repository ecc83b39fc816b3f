/*
 * Turns any throwable from an API call into one subclass of the sealed ValetApiException, each
 * carrying a message ready to show the user. parse checks for HttpException first, then
 * IOException, and sends everything else to UnexpectedException. For HTTP failures it reads the
 * status code and the error body decoded by getErrorBody, and logs a warning with the request URL.
 * The HTTP subclasses take the body's message when it is non-empty and BASE_ERROR_MESSAGE
 * otherwise, while the network and unexpected cases always use fixed messages.
 */
package com.brisavik.navi.vertical.valet.presentation.util.api

import api.ErrorBody as ErrorResponse
import kotlin.jvm.JvmStatic
import retrofit2.HttpException
import app.logging2.AppLogger
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Exception for parsing error in general API response.
 */
sealed class ValetApiException(
    val msg: String,
    val throwable: Throwable,
) : RuntimeException(msg, throwable) {
    /**
     * Shows the subclass name and the wrapped cause, not msg, so log output names the mapped
     * category, e.g. "[NotFoundException] : " followed by the cause's own toString.
     */
    override fun toString(): String {
        return "[${this::class.java.simpleName}] : $throwable"
    }

    companion object {
        val BASE_ERROR_MESSAGE = "일시적인 오류가 발생했습니다.\n잠시 후 다시 시도해 주세요."
        val BASE_NETWORK_ERROR_MESSAGE = "네트워크 연결에 실패 했습니다.\n잠시 후 다시 시도해 주세요."

        @JvmStatic
        fun parse(throwable: Throwable): ValetApiException {
            val e = when {
                throwable is HttpException -> {
                    // Taken from the request of the raw response, and empty instead of null when
                    // the response is missing, so the log line never prints "null".
                    val url = throwable.response()?.raw()?.request?.url?.toString().orEmpty()
                    // Decoded once and shared by the chosen subclass and the log line; it is null
                    // when there is no body or the body cannot be converted.
                    val errResponse = throwable.getErrorBody()

                    // Example: status 401 gives UnauthorizedException, while any status not listed
                    // here, such as 500, gives ServerErrException holding 500 and the body's
                    // errorCode.
                    when (throwable.code()) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            UnauthorizedException(throwable, errResponse)
                        }

                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            ForbiddenException(throwable, errResponse)
                        }

                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            NotFoundException(throwable, errResponse)
                        }

                        else -> ServerErrException(
                            throwable.code(),
                            errResponse?.errorCode,
                            throwable,
                            errResponse
                        )
                    }.apply {
                        // apply returns the same exception, so this logging never changes what
                        // parse returns; only server errors also log the errorCode.
                        if (this is ServerErrException) {
                            AppLogger.w("ValetApiException ${this::class.java.simpleName} code:${throwable.code()}, errorCode:${errResponse?.errorCode} url:$url")
                        } else {
                            AppLogger.w("ValetApiException ${this::class.java.simpleName} code:${throwable.code()}, url:$url")

                        }
                    }
                }

                // Checked only after HttpException, so this branch covers transport failures such
                // as timeouts or lost connections, which never got an HTTP status.
                throwable is IOException -> {
                    NetworkErrException(throwable)
                }

                else -> {
                    UnexpectedException(throwable)
                }
            }
            return e
        }
    }

    /**
     * 401
     * 인증 실패 Exception
     */
    class UnauthorizedException(throwable: Throwable, errorResp: ErrorResponse?) :
        ValetApiException(
            msg = if (errorResp?.message?.isNotEmpty() == true) errorResp.message else BASE_ERROR_MESSAGE,
            throwable = throwable,
        )

    /**
     * 403
     */
    class ForbiddenException(throwable: Throwable, errorResp: ErrorResponse?) : ValetApiException(
        msg = if (errorResp?.message?.isNotEmpty() == true) errorResp.message else BASE_ERROR_MESSAGE,
        throwable = throwable,
    )

    /**
     * 404
     * 찾을수 없음
     */
    class NotFoundException(throwable: Throwable, errorResp: ErrorResponse?) : ValetApiException(
        msg = if (errorResp?.message?.isNotEmpty() == true) errorResp.message else BASE_ERROR_MESSAGE,
        throwable = throwable,
    )

    /**
     * Unlike the other subclasses it keeps the HTTP status and the server's errorCode as fields,
     * so callers can branch on the exact failure.
     */
    class ServerErrException(
        val code: Int,
        val errorCode: String?,
        throwable: Throwable,
        errorResp: ErrorResponse?
    ) : ValetApiException(
        msg = if (errorResp?.message?.isNotEmpty() == true) errorResp.message else BASE_ERROR_MESSAGE,
        throwable = throwable,
    )

    /**
     * Network 자체 오류
     */
    class NetworkErrException(throwable: Throwable) : ValetApiException(
        msg = BASE_NETWORK_ERROR_MESSAGE,
        throwable = throwable,
    )

    class BadRequestException(throwable: Throwable, errorResp: ErrorResponse?) : ValetApiException(
        msg = if (errorResp?.message?.isNotEmpty() == true) errorResp.message else BASE_ERROR_MESSAGE,
        throwable = throwable,
    )

    class UnexpectedException(throwable: Throwable) : ValetApiException(
        msg = BASE_ERROR_MESSAGE,
        throwable = throwable,
    )
}

/*
 * Sealed exception hierarchy for API failures, split into server, network and unexpected cases,
 * each keeping its cause. Parsing is handed to the app-wide network delegate reached through
 * AppHolder.
 */
package com.brisavik.navi.vertical.common.exception

import app.bootstrap.AppHolder
import retrofit2.Retrofit

sealed class VerticalApiException(msg: String, val throwable: Throwable) : RuntimeException(msg, throwable) {

    /**
     * Holds the HTTP status, an optional server error code and the server message, which also
     * serves as the exception message.
     */
    class ServerErrException(val code: Int, val errorCode: String?, throwable: Throwable, val errorMessage: String) :
        VerticalApiException(errorMessage, throwable) {

        /**
         * Overrides the base toString to show the status, code and message instead of the class
         * name and cause.
         */
        override fun toString(): String {
            return "httpCode:$code errorCode:${errorCode} serverErrorMessage:${errorMessage}"
        }
    }

    class NetworkErrException(throwable: Throwable, errorMessage: String) : VerticalApiException(errorMessage, throwable)

    class UnexpectedException(throwable: Throwable, errorMessage: String) : VerticalApiException(errorMessage, throwable)

    /**
     * Shows the subclass simple name followed by the wrapped cause.
     */
    override fun toString(): String {
        return "[${javaClass.simpleName}] : $throwable"
    }

    companion object {
        @JvmStatic
        fun parse(retrofit: Retrofit, throwable: Throwable): VerticalApiException {
            return AppHolder.delegate.network.parseException(throwable)
        }
    }
}

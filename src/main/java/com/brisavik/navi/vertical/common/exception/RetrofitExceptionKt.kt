/*
 * Extension helpers for Retrofit failures: one passes the throwable to VerticalApiException.parse.
 * The other decodes an HTTP error body into ErrorBody with the converter registered on the given
 * Retrofit instance.
 */
package com.brisavik.navi.vertical.common.exception

import api.ErrorBody
import retrofit2.HttpException
import retrofit2.Retrofit

fun Throwable.convertValetApiException(retrofit: Retrofit): VerticalApiException {
    return VerticalApiException.parse(retrofit, this)
}

fun Throwable.getErrorBody(retrofit: Retrofit): ErrorBody? {
    // Only HttpException carries a response, so any other throwable returns null.
    if (this !is HttpException) return null

    return try {
        response()?.errorBody()?.let { errorBody ->
            retrofit.responseBodyConverter<ErrorBody>(ErrorBody::class.java, ErrorBody::class.java.annotations).convert(errorBody)
        }
    } catch (e: Exception) {
        null
    }
}

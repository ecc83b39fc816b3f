/*
 * Helpers that feed ValetApiException.parse: one wraps parse for any throwable, the other decodes
 * an HttpException's error body into ErrorResponse, using a converter from the Retrofit instance
 * held by ValetSdk.delegate.
 */
package com.brisavik.navi.vertical.valet.presentation.util.api

import api.ErrorBody as ErrorResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import valet.ValetSdk
import app.logging2.AppLogger

fun Throwable.convertValetApiException(): ValetApiException {
    return ValetApiException.parse(this)
}

fun Throwable.getErrorBody(): ErrorResponse? {
    var decoded: ErrorResponse? = null
    try {
        if (this is HttpException) {
            response()?.errorBody()?.let {
                val converter: Converter<ResponseBody, ErrorResponse> = ValetSdk.delegate.getRetrofit().responseBodyConverter<ErrorResponse>(
                    ErrorResponse::class.java, ErrorResponse::class.java.annotations
                )
                decoded = converter.convert(it)
            }
        }
    } catch (e: Exception) {
        // Any conversion failure is logged and swallowed, so callers get null instead of a second
        // exception.
        AppLogger.e(e)
    }

    return decoded
}

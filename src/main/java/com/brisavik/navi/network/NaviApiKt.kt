/*
 * Extension helpers for errors. One wraps any Throwable through NaviApiException.parse, and the
 * other decodes an HTTP error body into ErrorResp with the given Retrofit's converter.
 */
package com.brisavik.navi.network

import app.beehive.dto.ErrorResp
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit

fun Throwable.convertNaviApiException(): NaviApiException = NaviApiException.parse(this)

fun NaviApiException.getErrorBody(retrofit: Retrofit): ErrorResp? {
    if (this.throwable !is HttpException) {
        return null
    }

    // Null when there is no response or no error body.
    val responseBody = this.throwable.response()?.errorBody() ?: return null

    val converter: Converter<ResponseBody, ErrorResp> =
        retrofit.responseBodyConverter<ErrorResp>(ErrorResp::class.java, ErrorResp::class.java.annotations)

    return converter.convert(responseBody)

}

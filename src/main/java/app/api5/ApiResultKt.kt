/*
 * Result helpers for API calls: parseErrorResp wraps an HTTP error's parsed server body in
 * ApiException2, and onApiFail passes its detail message to a callback on failure, or null for
 * other exceptions.
 */
package app.api5

import app.beehive.dto.ErrorResp
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * 서버 에러 처리 별도 등록 처리
 */
fun <T> Result<T>.onApiFail(action: (/* detailMsg */String?) -> Unit): Result<T> {
    exceptionOrNull()?.also {
        when (it) {
            is ApiException2 -> it.error.detailMessage
            else -> null
        }.also(action)
    }
    return this
}

/**
 * 에러 파싱 처리
 */
fun <T> Throwable.parseErrorResp(): Result<T> = when (this) {
    is HttpException -> Result.failure(
        try {
            // If the error body is missing or unparsable, this yields null and the original
            // HttpException is kept as the failure.
            Gson().fromJson(response()?.errorBody()?.string(), ErrorResp::class.java)
        } catch (e: Throwable) {
            null
        }?.run {
            ApiException2(this)
        } ?: this
    )
    else -> Result.failure(this)
}

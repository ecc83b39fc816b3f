package valet.api

import api.ApiResult
import com.brisavik.navi.vertical.valet.presentation.util.api.ValetApiException
import com.brisavik.navi.vertical.valet.presentation.util.api.convertValetApiException

/**
 * Passes a success result to [onSuccess]. A failure is converted first; an unexpected one
 * goes to [onError], any other to [onApiError].
 */
internal suspend fun <T> ApiResult<T>.handleApi(
    onApiError: (suspend (ValetApiException) -> Boolean)? = null,
    onError: (suspend (ValetApiException) -> Boolean)? = null,
    onSuccess: suspend (result: T) -> Unit
) {
    when (this) {
        is ApiResult.Success -> onSuccess(result)
        is ApiResult.Failure -> {
            // Every failure is converted first, so both callbacks only ever see ValetApiException.
            when (val apiError = throwable.convertValetApiException()) {
                !is ValetApiException.UnexpectedException -> {
                    // A callback returning true marks the error handled. A null callback or false
                    // falls through to the default handling below.
                    if (!(onApiError?.invoke(apiError) == true)) {
                        shouldSuppressApiError(apiError)
                    }
                }

                else -> {
                    // Only UnexpectedException reaches here. Other converted errors never go to
                    // onError.
                    if (!(onError?.invoke(apiError) == true)) {
                        logError(apiError)
                    }
                }
            }
        }
    }
}

/** The same handling, called as handleApi(result, ...) by the valet view models. */
@JvmName("handleApiResult")
internal suspend fun <T> handleApi(
    result: ApiResult<T>,
    onApiError: (suspend (ValetApiException) -> Boolean)? = null,
    onError: (suspend (ValetApiException) -> Boolean)? = null,
    onSuccess: suspend (result: T) -> Unit
) = result.handleApi(onApiError, onError, onSuccess)

// Never suppresses an API error.
private fun shouldSuppressApiError(apiError: ValetApiException): Boolean {
    return false
}

private fun logError(error: Throwable) {
}

/*
 * Hands a Result2 to handleApiWithRetrofit along with the Retrofit instance from
 * RalvaLor.delegate. The object form forwards to the extension.
 */
package app.parking.tracking2

import app.common2.Result2
import app.common2.handleApiWithRetrofit
import app.parking5.RalvaLor
import com.brisavik.navi.vertical.common.exception.VerticalApiException

suspend fun <T> Result2<T>.handleApi(
    onSuccess: suspend (data: T) -> Unit,
    onApiError: (suspend (apiException: VerticalApiException) -> Boolean)? = null,
    onError: (suspend (apiException: VerticalApiException) -> Boolean)? = null,
) {
    // The callbacks are passed by position as onApiError, onError, then onSuccess, so reordering
    // the parameters here would swap the handlers.
    this.handleApiWithRetrofit(
        RalvaLor.delegate.retrofit,
        onApiError,
        onError,
        onSuccess
    )
}

/** The same handling, called as ApiResultHandler.handleApi(response, ...) by the parking screens. */
object ApiResultHandler {
    /**
     * By position, errorFalseHandler becomes onApiError and errorTrueHandler becomes onError.
     */
    suspend fun <T> handleApi(
        response: Result2<T>,
        successHandler: suspend (data: T) -> Unit,
        errorFalseHandler: (suspend (apiException: VerticalApiException) -> Boolean)? = null,
        errorTrueHandler: (suspend (apiException: VerticalApiException) -> Boolean)? = null,
    ) = response.handleApi(successHandler, errorFalseHandler, errorTrueHandler)
}

/*
 * Passes a Result2 response to handleApiWithRetrofit, always supplying the Retrofit instance held
 * by CompositeFacade.delegate along with the caller's success and error callbacks. The ApiHandler
 * object only forwards to this extension, so both call styles share one path.
 */
package app.api3

import app.common2.Result2
import app.common2.handleApiWithRetrofit
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import composite.CompositeFacade

suspend fun <T> Result2<out T>.handleApi (
    onSuccess: suspend (T) -> Unit,
    onApiError: (suspend (VerticalApiException) -> Boolean)? = null,
    onError: (suspend (VerticalApiException) -> Boolean)? = null
) {
    // The retrofit argument is fixed here, so callers cannot choose a different Retrofit instance
    // through this wrapper.
    handleApiWithRetrofit(
        retrofit = CompositeFacade.delegate.retrofit,
        onApiError = onApiError,
        onError = onError,
        onSuccess = onSuccess,
    )
}

/** The same handling, called as ApiHandler.handleApi(response, ...) by the composite screens. */
object ApiHandler {
    suspend fun <T> handleApi(
        response: Result2<out T>,
        onSuccess: suspend (T) -> Unit,
        onApiError: (suspend (VerticalApiException) -> Boolean)? = null,
        onError: (suspend (VerticalApiException) -> Boolean)? = null,
    ) = response.handleApi(onSuccess, onApiError, onError)
}

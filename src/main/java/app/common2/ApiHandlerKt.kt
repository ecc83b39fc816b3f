/*
 * Routes a Result2 to the caller's handlers: success values go to onSuccess, while errors are
 * logged, converted with the Retrofit instance into a VerticalApiException, and passed to onError
 * or onApiError depending on the type.
 */
package app.common2

import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.common.exception.convertValetApiException
import retrofit2.Retrofit
import timber.log.Timber

suspend fun <T> Result2<T>.handleApiWithRetrofit(
    retrofit: Retrofit,
    onApiError: (suspend (VerticalApiException) -> Boolean)? = null,
    onError: (suspend (VerticalApiException) -> Boolean)? = null,
    onSuccess: suspend (T) -> Unit,
) {
    when (this) {
        is Result2.Success -> onSuccess(result)
        is Result2.Error -> {
            Timber.e(throwable)

            val exception = throwable.convertValetApiException(retrofit)
            // UnexpectedException goes to onError, every other subtype to onApiError; a missing
            // handler counts as false, meaning not handled.
            when (exception) {
                is VerticalApiException.UnexpectedException -> {
                    val handled = onError?.invoke(exception) ?: false
                    if (!handled) reportError(exception)
                }
                else -> {
                    val handled = onApiError?.invoke(exception) ?: false
                    if (!handled) shouldRetry(exception)
                }
            }
        }
    }
}

private fun shouldRetry(apiError: VerticalApiException): Boolean {
    return false
}

private fun reportError(error: Throwable) {
}

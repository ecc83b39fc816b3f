/*
 * Extends Result2 with handleApi, which passes the Retrofit instance from ElectroContext's
 * delegate and the three callbacks on to handleApiWithRetrofit; both error handlers are optional
 * and default to null.
 */
package vertical.api

import app.common2.Result2
import app.common2.handleApiWithRetrofit
import app.electro3.ElectroContext
import com.brisavik.navi.vertical.common.exception.VerticalApiException

suspend fun <T> Result2<out T>.handleApi(
    onSuccess: suspend (T) -> Unit,
    onApiError: (suspend (VerticalApiException) -> Boolean)? = null,
    onError: (suspend (VerticalApiException) -> Boolean)? = null
) {
    handleApiWithRetrofit(
        ElectroContext.delegate.getRetrofit(),
        onApiError,
        onError,
        onSuccess
    )
}

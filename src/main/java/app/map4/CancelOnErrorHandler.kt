/*
 * Coroutine exception handler that cancels the failing coroutine's context, and so its Job, then
 * prints the exception's stack trace.
 */
package app.map4

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class CancelOnErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        context.cancel()
        exception.printStackTrace()
    }
}

/*
 * Coroutine exception handler that cancels the failing context, then prints the stack trace.
 */
package app.map4

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancels the context's Job if it has one; without a Job this does nothing.
        context.cancel()
        exception.printStackTrace()
    }
}

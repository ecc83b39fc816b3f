/*
 * A coroutine exception handler. It cancels the job in the failing coroutine's context, which also
 * cancels that job's children, then prints the exception's stack trace.
 */
package app.map4

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class CancelJobHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        context.cancel()
        exception.printStackTrace()
    }
}

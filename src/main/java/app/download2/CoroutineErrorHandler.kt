/*
 * A coroutine exception handler that cancels the failing coroutine's context and prints the stack
 * trace.
 */
package app.download2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key):
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext,
                                     e: Throwable) {
            // Cancels the Job in the context, if there is one, before logging.
            context.cancel()
            e.printStackTrace()
    }

}

/*
 * Handles uncaught coroutine exceptions by cancelling the job in the failing coroutine's context
 * and printing the stack trace; the exception is neither rethrown nor reported elsewhere.
 */
package app.indoor.matching

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class RouteExceptionHandler(key: CoroutineExceptionHandler.Key) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        context.cancel()
        exception.printStackTrace()

    }

}

/*
 * Coroutine exception handler that cancels the job in the failing coroutine's context and then
 * prints the stack trace; it registers under whatever key the caller passes.
 */
package app.indoor.matching

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class CancelOnErrorHandler(k: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(k), CoroutineExceptionHandler {
	override fun handleException(coroutineContext: CoroutineContext, throwable: Throwable) {
		coroutineContext.cancel()
		throwable.printStackTrace()
	}
}

/*
 * Works like CounterCallback but completes a TextureTileStep: each call bumps the shared counter,
 * and from the second call on onComplete receives null.
 */
package app.tracking.dispatch

import app.error2.ErrorDetails
import app.geo2.TextureTileStep
import kotlin.jvm.internal.Ref

class RetryCounterCallback(
    private val counter: Ref.IntRef,
    private val onComplete: TextureTileStep?,
) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        counter.element += 1
        if (counter.element >= 2) onComplete?.invoke(null)
    }
}

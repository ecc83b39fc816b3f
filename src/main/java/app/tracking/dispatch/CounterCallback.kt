/*
 * Bumps a shared IntRef on each call and, on the second and every later call, invokes onComplete
 * with null, ignoring the error.
 */
package app.tracking.dispatch

import app.error2.ErrorDetails
import app.geo2.TextureTileNext
import kotlin.jvm.internal.Ref

class CounterCallback(
    private val counter: Ref.IntRef,
    private val onComplete: TextureTileNext?,
) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        counter.element += 1
        if (counter.element >= 2) onComplete?.invoke(null)
    }
}

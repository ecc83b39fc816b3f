/*
 * Runs a suspend function on the main dispatcher only when no earlier job is still running. Each
 * job stays active for delayMillis after the function returns, so calls made during that delay are
 * dropped.
 */
package app.electro.search

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LaunchIfIdleLambda(
    private val job: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val delayMillis: Long,
    private val function: suspend (Any?) -> Any?,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        val element = job.element
        if (element == null || element.isCompleted) {
            job.element = scope.launch(dispatcher) {
                withContext(Dispatchers.Main.immediate) {
                    function(arg)
                }
                delay(delayMillis)
            }
        }
    }
}

/*
 * Emits a value to a flow collector from a new coroutine in the given scope, returning its job.
 */
package navi.flow.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

public fun <T> FlowCollector<T>.emitIn(value: T, scope: CoroutineScope): Job {
    return scope.launch {
        emit(value)
    }
}

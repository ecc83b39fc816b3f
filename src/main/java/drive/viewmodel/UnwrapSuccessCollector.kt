package drive.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector wrapper for Result<T> flows
 * Unwraps successful values
 */
class UnwrapSuccessCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        // A failure emits nothing, and so does a success holding null.
        value.getOrNull()?.let { collector.emit(it) }
    }
}

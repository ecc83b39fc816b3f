/*
 * A process-wide publish/subscribe channel: post launches each event's emission on a shared
 * coroutine scope, and listen gives collectors a read-only view of the flow.
 */
package app.events2

import composite.CompositeFacade
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBus {
    /**
     * The flow has no replay or buffer, so an event posted while nothing is collecting is lost.
     */
    private val events = MutableSharedFlow<Any>()
    fun listen(): SharedFlow<Any> = events.asSharedFlow()
    fun post(any: Any) {
        try {
            CompositeFacade.coroutineScope.launch {
                events.emit(any)
            }
        } catch (t: Throwable) {
            // Failures to schedule the emission are ignored.
        }
    }
}

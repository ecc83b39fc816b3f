package valet.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Hands valet events (such as a received ValetPush) to the open valet screens. Events posted
 * while nobody listens are dropped.
 */
object ValetEventBus {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val eventFlow = MutableSharedFlow<Any>()

    @JvmStatic
    fun listen(): SharedFlow<Any> = eventFlow.asSharedFlow()

    @JvmStatic
    fun post(event: Any) {
        // Each post emits in its own coroutine, so the caller never waits on collectors.
        scope.launch {
            eventFlow.emit(event)
        }
    }
}

/*
 * Broadcasts each posted object through one shared stream that listeners collect.
 */
package event.bus

import app.electro3.ElectroContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBus {
    private val events = MutableSharedFlow<Any>()

    fun listen(): SharedFlow<Any> = events.asSharedFlow()

    fun post(any: Any) {
        try {
            ElectroContext.coroutineScope.launch {
                // With no replay or buffer, emit waits for active collectors, and posts made while
                // none collect are lost.
                events.emit(any)
            }
        } catch (ignored: Throwable) {
        }
    }
}

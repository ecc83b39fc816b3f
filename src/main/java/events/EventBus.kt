/*
 * Process-wide bus: post emits each event on an IO coroutine to every current collector of
 * listen(). The flow has no replay, so events posted while nothing collects are lost.
 */
package events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBus {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private val events = MutableSharedFlow<Any>()

    fun listen(): SharedFlow<Any> = events.asSharedFlow()

    fun post(event: Any) = runCatching {
        scope.launch {
            events.emit(event)
        }
    }
}

package bus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Hands parking events (a received ParkingPush, a PaymentLogicActionBus action) to the open
 * parking screens. Events posted while nobody listens are dropped.
 */
object ParkingBus {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val eventFlow = MutableSharedFlow<Any>()

    @JvmStatic
    fun listen(): SharedFlow<Any> = eventFlow.asSharedFlow()

    @JvmStatic
    fun post(event: Any) {
        scope.launch {
            eventFlow.emit(event)
        }
    }
}

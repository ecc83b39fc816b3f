/*
 * Broadcasts DriveEvent values app-wide: post queues an emit on a one-thread coroutine scope and
 * returns at once, and listeners collect from flow(). The flow has no replay and no buffer, so
 * each emit waits until every current collector takes the event, and an event posted with no
 * collector is lost.
 */
package app.drive.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object DriveEventBus {
    /**
     * A failed emit coroutine does not cancel the scope, so later posts still run.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * One thread at a time, in the order posted, so back-to-back posts reach the flow in order.
     */
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1) + supervisorJob)

    private val eventFlow = MutableSharedFlow<DriveEvent>()

    @JvmStatic
    fun flow(): SharedFlow<DriveEvent> = eventFlow.asSharedFlow()

    @JvmStatic
    fun post(event: DriveEvent) {
        scope.launch {
            eventFlow.emit(event)
        }
    }

    enum class DriveEvent {
        EVENT_ANDROID_AUTO_START,
        EVENT_ANDROID_AUTO_STOP,
        EVENT_DRIVE_STOP,
        EVENT_DRIVE_STOP_AND_TERMINATE,
        GOOGLE_ASSISTANT_ACTIVE,
        GOOGLE_ASSISTANT_INACTIVE,
        EVENT_TERMINATE,
        EVENT_CANCEL_ROUTE,
        AUTO_FINISH,
        APP_ENTER_BACKGROUND, APP_ENTER_FOREGROUND
    }
}

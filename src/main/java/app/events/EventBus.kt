/*
 * Broadcasts arbitrary objects: post emits each one from a new coroutine, and listen returns the
 * read-only flow that subscribers collect.
 */
package app.events

import app.parking5.RalvaLor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBus {
    /**
     * Without replay or buffer, emit waits for every current subscriber, and an event posted while
     * none are listening is dropped.
     */
    private val events: MutableSharedFlow<Any> = MutableSharedFlow(replay = 0, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)

    fun listen(): SharedFlow<Any> { return events.asSharedFlow(); }

    fun post(event: Any) {
        try {
            RalvaLor.coroutineScope.launch { events.emit(event) }
        } catch (t: Throwable) {
            // Posting is best-effort; failures to launch are ignored.
        }
    }
}

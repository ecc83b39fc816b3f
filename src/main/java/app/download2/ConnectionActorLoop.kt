/*
 * Drains the actor's channel, running each Runnable-type work item's operation and completing its
 * response with true, and ignores other work types.
 */
package app.download2

import app.geom.ConnectionActorJob
import kotlinx.coroutines.channels.ActorScope

suspend fun <A> ActorScope<ConnectionWorkItem<A>>.connectionActorLoop() {
    for (event in channel) {
        when (event.workType) {
            ConnectionActorJob.KNConnectionActorJob_Runnable -> {
                event.operation()
                event.response?.complete(true as A)
            }
            else -> {}
        }
    }
}

/*
 * Runs one operation on a new actor on the blocking IO dispatcher, and returns at once without
 * waiting for it. The launched coroutine creates an actor driven by connectionActorLoop, sends it
 * one Runnable work item, waits for that item's response and then closes the actor.
 */
package app.download2

import app.dispatch.DispatcherPools.IoDispatchers
import app.geom.ConnectionActorJob
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.actor

object ConnectionRunner {
    // Run single operation in actor loop
    fun runOperation(operation: () -> Unit) {
        val scope = CoroutineScope(IoDispatchers.blockingDispatcher)
        scope.launch {
            withContext(IoDispatchers.blockingDispatcher) {
                val ref = actor<ConnectionWorkItem<Boolean>> {
                    connectionActorLoop()
                }
                val responseDef = CompletableDeferred<Boolean>()
                ref.send(
                    ConnectionWorkItem(
                        workType = ConnectionActorJob.KNConnectionActorJob_Runnable,
                        operation = operation,
                        response = responseDef
                    )
                )
                // Waiting here keeps the actor open until the operation has run; close then ends
                // the loop's iteration over the channel.
                responseDef.await()
                ref.close()
            }
        }
    }
}

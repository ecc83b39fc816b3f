/*
 * Runs one operation on a new actor on the single-thread IO dispatcher, and returns at once
 * without waiting for it. The launched coroutine builds an actor whose body is a new
 * GuidanceEventActor's run, sends it one Runnable work item, waits for that item's response and
 * then closes the actor.
 */
package app.download2

import app.dispatch.DispatcherPools.IoDispatchers
import app.geom.GuidanceActorJob
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.actor

object GuidanceRunner {
    // Run single operation in actor loop
    fun runOperation(operation: () -> Unit) {
        val scope = CoroutineScope(IoDispatchers.singleThreadDispatcher)
        scope.launch {
            withContext(IoDispatchers.singleThreadDispatcher) {
                val ref = actor<GuidanceWorkItem<Boolean>>(block = GuidanceEventActor()::run
                )
                val responseDef = CompletableDeferred<Boolean>()
                ref.send(
                    GuidanceWorkItem(
                        workType = GuidanceActorJob.KNGuidanceActorJob_Runnable,
                        operation = operation,
                        response = responseDef
                    )
                )
                // The coroutine stays suspended here until the actor body completes responseDef,
                // so close runs only after that.
                responseDef.await()
                ref.close()
            }
        }
    }
}

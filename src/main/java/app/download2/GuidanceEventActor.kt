/*
 * Runs each Runnable-type item's operation in arrival order, then completes its response with
 * true; other types are skipped, leaving the response uncompleted.
 */
package app.download2

import app.geom.GuidanceActorJob
import kotlinx.coroutines.channels.ActorScope

class GuidanceEventActor {
    suspend fun run(channel: ActorScope<GuidanceWorkItem<Boolean>>) {
        for (work in channel) {
            when (work.workType) {
                GuidanceActorJob.KNGuidanceActorJob_Runnable -> {
                    work.operation.invoke()
                    work.response?.complete(true)
                }

                else -> {}
            }
        }
    }
}

/*
 * One unit of guidance actor work: its job type, the operation to run and an optional deferred
 * that is completed once the operation has run.
 */
package app.download2

import app.geom.GuidanceActorJob
import kotlinx.coroutines.CompletableDeferred

data class GuidanceWorkItem<A>(
    val workType: GuidanceActorJob,
    val operation: () -> Unit,
    val response: CompletableDeferred<A>?
) {
    override fun toString(): String =
        "KNGuidanceActorWorkPool(workType=$workType, obj=$operation, response=$response)"
}

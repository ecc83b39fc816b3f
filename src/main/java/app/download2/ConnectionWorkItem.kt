/*
 * One unit of connection actor work: its job type, the operation to run and an optional deferred
 * that is completed once the operation has run.
 */
package app.download2

import app.geom.ConnectionActorJob
import kotlinx.coroutines.CompletableDeferred

data class ConnectionWorkItem<A>(
    val workType: ConnectionActorJob,
    val operation: () -> Unit,
    val response: CompletableDeferred<A>?
) {
    override fun toString(): String =
        "KNConnectionActorWorkPool(workType=$workType, obj=$operation, response=$response)"
}

/*
 * Passes a listener and the manager's updateDelegates list to a new actor, then suspends until the
 * deferred sent with them completes.
 */
package app.gps

import app.download2.WorkPoolItem
import app.download2.arrayListActor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.requestGpsData(
        gpsIns: GpsManager,
        listener : GpsDataListener
){
    val actor = arrayListActor<GpsDataListener, Any?>()
    val x = CompletableDeferred<Any?>()
    actor.send(WorkPoolItem(
            3,
            gpsIns.updateDelegates,
            listener,
            x)
    )
    x.await()
    // Reached only after x completes; if x is never completed, the actor stays open.
    actor.close()
}

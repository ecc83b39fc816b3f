/*
 * Sends this listener with GpsManager's setting delegates to a one-shot actor under code 1,
 * suspends until the deferred completes, then closes the actor.
 */
package app.gps

import app.download2.WorkPoolItem
import app.download2.arrayListActor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class GpsSettingRequester(private val gpsManager: GpsManager, private val listener: GpsSettingListener) {

    suspend fun CoroutineScope.request() {
        val actor = arrayListActor<GpsSettingListener, Any>()
        val deferred = CompletableDeferred<Any>()
        actor.send(WorkPoolItem(1, gpsManager.gpsSettingDelegates, listener, deferred))
        deferred.await()
        actor.close()
    }
}

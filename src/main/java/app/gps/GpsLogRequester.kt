/*
 * Hands GpsManager's recent GPS logs and latest GPS data to a GpsTrackActor and suspends until it
 * completes the deferred; the reply is discarded, so request only waits for that work.
 */
package app.gps

import app.download2.GpsTrackActor
import app.download2.WorkPoolItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.actor

class GpsLogRequester(private val gpsManager: GpsManager) {

    suspend fun CoroutineScope.request() {
        System.currentTimeMillis()
        val actor = actor<WorkPoolItem<GpsData, Any?>> { GpsTrackActor().run(this) }
        val deferred = CompletableDeferred<Any?>()
        actor.send(WorkPoolItem(0, gpsManager.recentGpsLogs, gpsManager.recentGpsData, deferred))
        deferred.await()
        actor.close()
    }
}

/*
 * Looks up the location listeners in GpsManager through a one-shot actor and passes each both the
 * GpsData and the raw Location on the main thread, after the actor is closed.
 */
package app.gps

import android.location.Location
import android.os.Handler
import android.os.Looper
import app.download2.WorkPoolItem
import app.download2.arrayListActor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class LocationDispatcher(
    private val gpsManager: GpsManager,
    private val gpsData: GpsData,
    private val location: Location
) {

    private fun notifyLocationListeners(list: ArrayList<LocationDataListener>, gpsData: GpsData, location: Location) {
        for (listener in list) {
            listener.didReceiveLocationData(gpsData, location)
        }
    }

    suspend fun CoroutineScope.dispatch() {
        val actor = arrayListActor<LocationDataListener, Any>()
        val deferred = CompletableDeferred<Any>()
        actor.send(WorkPoolItem(0, gpsManager.locationDelegates, null, deferred))
        @Suppress("UNCHECKED_CAST")
        val result = deferred.await() as ArrayList<LocationDataListener>
        actor.close()

        // Posting to the main looper runs the listeners on the UI thread, in list order, after
        // dispatch has returned, so the captured list and arguments must stay valid until then.
        Handler(Looper.getMainLooper()).post { notifyLocationListeners(result, gpsData, location) }
    }
}

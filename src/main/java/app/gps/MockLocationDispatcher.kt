/*
 * Follows the location flow but for mock fixes: the location listeners are fetched from GpsManager
 * through a one-shot actor, and each gets only the Location through didReceiveLocationDataFromMock
 * on the main thread.
 */
package app.gps

import android.location.Location
import android.os.Handler
import android.os.Looper
import app.download2.WorkPoolItem
import app.download2.arrayListActor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class MockLocationDispatcher(private val gpsManager: GpsManager, private val location: Location) {

    private fun notifyMockLocationListeners(list: ArrayList<LocationDataListener>, location: Location) {
        for (listener in list) {
            listener.didReceiveLocationDataFromMock(location)
        }
    }

    suspend fun CoroutineScope.dispatch() {
        val actor = arrayListActor<LocationDataListener, Any>()
        val deferred = CompletableDeferred<Any>()
        actor.send(WorkPoolItem(0, gpsManager.locationDelegates, null, deferred))
        @Suppress("UNCHECKED_CAST")
        val result = deferred.await() as ArrayList<LocationDataListener>
        actor.close()

        Handler(Looper.getMainLooper()).post { notifyMockLocationListeners(result, location) }
    }
}

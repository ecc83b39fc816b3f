/*
 * Fetches the GPS data listeners from GpsManager through a one-shot actor and hands them the GPS
 * data on the main thread. dispatch sends one request, suspends on its deferred reply, closes the
 * actor and posts notifyListeners, which first queues a RouteLoadAction when a shared link manager
 * exists.
 */
package app.gps

import android.os.Handler
import android.os.Looper
import app.download2.GuidanceRunner
import app.download2.WorkPoolItem
import app.download2.arrayListActor
import app.car3.SimulNavigator
import app.indoor.matching.RouteLoadAction
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class GpsDataDispatcher(private val gpsManager: GpsManager, private val gpsData: GpsData) {

    private fun notifyListeners(gpsData: GpsData, list: ArrayList<GpsDataListener>) {
        // Forward the GPS data to the shared network link manager, if there is one
        SimulNavigator.sharedNetworkLinkManager()?.let { nlm ->
            GuidanceRunner.runOperation(RouteLoadAction(nlm, gpsData))
        }
        for (listener in list) {
            listener.didReceiveGpsData(gpsData)
        }
    }

    suspend fun CoroutineScope.dispatch() {
        val actor = arrayListActor<GpsDataListener, Any>()
        val deferred = CompletableDeferred<Any>()
        actor.send(WorkPoolItem(0, gpsManager.updateDelegates, null, deferred))
        @Suppress("UNCHECKED_CAST")
        val result = deferred.await() as ArrayList<GpsDataListener>
        actor.close()

        Handler(Looper.getMainLooper()).post { notifyListeners(gpsData, result) }
    }
}

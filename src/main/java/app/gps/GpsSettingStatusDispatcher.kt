/*
 * Reads GpsManager's setting listeners through a one-shot actor and reports a Play services Status
 * to each of them on the main thread. The deferred must be awaited before the actor is closed, and
 * dispatch returns once the callback is posted, not after the listeners have run.
 */
package app.gps

import android.os.Handler
import android.os.Looper
import app.download2.WorkPoolItem
import app.download2.arrayListActor
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class GpsSettingStatusDispatcher(private val gpsManager: GpsManager, private val status: Status) {

    private fun notifyStatusListeners(list: ArrayList<GpsSettingListener>, status: Status) {
        for (listener in list) {
            listener.onGPSSettingStatus(status)
        }
    }

    suspend fun CoroutineScope.dispatch() {
        val actor = arrayListActor<GpsSettingListener, Any>()
        val deferred = CompletableDeferred<Any>()
        actor.send(WorkPoolItem(0, gpsManager.gpsSettingDelegates, null, deferred))
        @Suppress("UNCHECKED_CAST")
        val result = deferred.await() as ArrayList<GpsSettingListener>
        actor.close()

        Handler(Looper.getMainLooper()).post { notifyStatusListeners(result, status) }
    }
}

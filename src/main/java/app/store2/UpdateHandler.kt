/*
 * Batches cache work for a CacheManager on the given looper. A message with what 0 checks the
 * refresher queues and, once enough entries are pending or enough time has passed, sets
 * refreshBusy and hands onRefreshDone to MapRepository.cacheListener. refreshWhat applies the same
 * rule to the query queues, using queryBusy, lastTaskTime and MapRepository.errorListener.
 * clearWhat and idleWhat run refreshTask and queryTask directly with true.
 */
package app.store2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.map4.MapRepository

class UpdateHandler(looper: Looper, val controller: CacheManager) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // A null or non-Boolean obj is treated as false.
        val stale = (msg.obj as? Boolean) ?: false
        when (msg.what) {
            0 -> {
                val geoPending = controller.geoRefresher?.size ?: 0
                val routePending = controller.routeRefresher?.size ?: 0
                val trafficPending = controller.trafficRefresher?.size ?: 0
                val cityPending = controller.cityRefresher?.size ?: 0
                val searchPending = controller.searchRefresher?.size ?: 0
                // When all queues are empty, nothing is flushed and the timestamp is left alone.
                // The first message after entries arrive can then flush at once if frameDelay has
                // already passed.
                if ((geoPending + routePending + trafficPending + cityPending + searchPending) != 0) {
                    // Flush when more than 32 entries are pending or the delay has passed
                    val sizeCheck = (geoPending + routePending + trafficPending + cityPending + searchPending) > 32
                    // For example, with frameDelay 100 and the last flush 150 ms ago, even 3
                    // pending entries are flushed. With 10 ms elapsed, at least 33 entries are
                    // needed.
                    val timeCheck = (System.currentTimeMillis() - controller.lastTaskTimeB) > controller.frameDelay
                    if (sizeCheck || timeCheck) {
                        controller.refreshBusy.set(true)
                        MapRepository.cacheListener?.onResult(
                            stale,
                            (controller.onRefreshDone)
                        )
                        // The timestamp is taken after the listener call returns, which starts the
                        // next delay window.
                        controller.lastTaskTimeB = System.currentTimeMillis()
                    }
                }
            }
            controller.refreshWhat -> {
                val geoQueued = controller.geoQuery?.size ?: 0
                val routeQueued = controller.routeQuery?.size ?: 0
                val trafficQueued = controller.trafficQuery?.size ?: 0
                val cityQueued = controller.cityQuery?.size ?: 0
                val searchQueued = controller.searchQuery?.size ?: 0
                if ((geoQueued + routeQueued + trafficQueued + cityQueued + searchQueued) != 0) {
                    val sizeCheck = (geoQueued + routeQueued + trafficQueued + cityQueued + searchQueued) > 32
                    // This uses lastTaskTime, which is separate from lastTaskTimeB, so query
                    // flushes and refresh flushes are timed independently.
                    val timeCheck = (System.currentTimeMillis() - controller.lastTaskTime) > controller.frameDelay
                    if (sizeCheck || timeCheck) {
                        controller.queryBusy.set(true)
                        MapRepository.errorListener?.writeEntry(
                            controller.onQueryDone
                        )
                        controller.lastTaskTime = System.currentTimeMillis()
                    }
                }
            }
            controller.clearWhat -> {
                controller.refreshTask.invoke(true)
            }
            controller.idleWhat -> {
                controller.queryTask.invoke(true)
            }
        }
    }
}

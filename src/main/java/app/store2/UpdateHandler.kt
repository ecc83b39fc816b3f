package app.store2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.map4.MapRepository

class UpdateHandler(looper: Looper, val controller: CacheManager) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // A missing or non-Boolean msg.obj is treated as false.
        val obj = (msg.obj as? Boolean) ?: false
        // The first matching branch wins, so if refreshWhat, clearWhat or idleWhat is also 0, the
        // refresh lists handle that message.
        when (msg.what) {
            0 -> {
                val l1 = controller.geoRefresher?.size ?: 0
                val l2 = controller.routeRefresher?.size ?: 0
                val l3 = controller.trafficRefresher?.size ?: 0
                val l4 = controller.cityRefresher?.size ?: 0
                val l5 = controller.searchRefresher?.size ?: 0
                // With nothing pending, nothing is sent and lastTaskTimeB is left as it is.
                if ((l1 + l2 + l3 + l4 + l5) != 0) {
                    // Flush when more than 32 entries are pending or the delay has passed
                    val sizeCheck = (l1 + l2 + l3 + l4 + l5) > 32
                    val timeCheck = (System.currentTimeMillis() - controller.lastTaskTimeB) > controller.frameDelay
                    if (sizeCheck || timeCheck) {
                        // The busy flag and the timestamp are updated even when cacheListener is
                        // null.
                        controller.refreshBusy.set(true)
                        MapRepository.cacheListener?.onResult(
                            obj,
                            (controller.onRefreshDone)
                        )
                        // Taken after onResult returns, so the next delay counts from the end of
                        // this flush.
                        controller.lastTaskTimeB = System.currentTimeMillis()
                    }
                }
            }
            // Same throttle as branch 0, but for the query lists, with its own lastTaskTime so the
            // two do not delay each other.
            controller.refreshWhat -> {
                val q1 = controller.geoQuery?.size ?: 0
                val q2 = controller.routeQuery?.size ?: 0
                val q3 = controller.trafficQuery?.size ?: 0
                val q4 = controller.cityQuery?.size ?: 0
                val q5 = controller.searchQuery?.size ?: 0
                if ((q1 + q2 + q3 + q4 + q5) != 0) {
                    // For example, 20 + 13 = 33 pending flushes at once, while exactly 32 waits
                    // for frameDelay.
                    val sizeCheck = (q1 + q2 + q3 + q4 + q5) > 32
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

package app.kpi

import java.util.Timer
import java.util.TimerTask
import app.dispatch.DispatcherPools
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class KpiSender(
    private val mapViewId: String,
    var enabled: Boolean,
    val interval: Long
) {
    val registry: KpiStore? = KpiStore
    /**
     * The same string is both the timer thread name and the dtoMap key that run() looks up.
     */
    val timerName = "KPI_SENDER_${mapViewId}_${mapViewId.hashCode()}"
    var timer: Timer? = null
    var timerTask: TimerTask? = null

    init {
        startTimer()
    }

    fun startTimer() {
        // enabled is read once here. run() checks it again, so clearing it later makes run() do
        // nothing.
        if (enabled) {
            timer = Timer(timerName)
            timerTask = object : TimerTask() {
                override fun run() {
                    if (enabled && registry != null) {
                        val key = timerName
                        if (KpiStore.dtoMap.containsKey(key)) {
                            val category2 = KpiStore.dtoMap[key]
                            if (category2 != null) {
                                // The key is queued only for a non-null entry, but waiters are
                                // released whenever the key is present.
                                KpiStore.pendingIds.add(key)
                            }
                            // Release every suspended waiter, then mark the store as ready again
                            CoroutineScope(DispatcherPools.fallbackDispatcher).async() {
                                withContext(CoroutineScope(DispatcherPools.fallbackDispatcher).coroutineContext) {
                                    try {
                                        // An exception from one resume is ignored, so the other
                                        // waiters are still released and the clear still runs.
                                        // The flags below are still reset.
                                        for (w in KpiStore.waiters.values) {
                                            try {
                                                w.resume(Unit)
                                            } catch (e: Exception) {
                                            }
                                        }
                                        KpiStore.waiters.clear()
                                    } catch (e: Exception) {
                                    }
                                    KpiStore.paused.set(false)
                                    KpiStore.running.set(true)
                                }
                            }.start()
                        }
                    }
                }

            }
            timerTask?.let { timer?.schedule(it, interval, interval) }
        }
    }
}

/*
 * Shows one toast at a time through Compose state: show sets visibleToastType and toastOnClick,
 * waits time milliseconds, then clears both. A mutex makes later calls wait until the current one
 * ends, including a 500 ms pause after clearing. hide cancels the running job, which ends the wait
 * early but still clears the state.
 */
package melneno.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.route4.RouteResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ToastManager {
    var toastOnClick: (() -> Unit)? = null
        private set
    var visibleToastType by mutableStateOf<RouteResult?>(null)
        private set
    fun hide() {
        showJob?.cancel()
        showJob = null
    }

    private var showJob: Job? = null
    private val mutex = Mutex()

    suspend fun show(type: RouteResult, onClick: () -> Unit = {}, time: Long = 3000L) {
        // A type whose id matches the visible one is dropped here; calls already waiting on the
        // lock are not checked again.
        if (visibleToastType?.id == type.id)
            return

        mutex.withLock {
            coroutineScope {
                showJob = launch {
                    var err: Throwable? = null
                    try {
                        toastOnClick = onClick
                        visibleToastType = type
                        delay(time)
                    } catch (t: Throwable) {
                        err = t
                    }
                    toastOnClick = null
                    visibleToastType = null
                    withContext(NonCancellable) {
                        // keeps the lock held briefly after hiding, even when cancelled
                        delay(500L)
                    }
                    if (err != null) throw err
                }
            }
        }
    }
}

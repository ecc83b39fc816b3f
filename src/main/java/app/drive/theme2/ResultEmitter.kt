/*
 * Publishes a DriveUIModel.Type2 to resultFlow after a delay; a new start cancels the pending one.
 */
package app.drive.theme2

import app.drive.model.DriveUIModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

// Emits a result after a delay
class ResultEmitter {
    private var job: Job? = null
    /**
     * Default settings keep no replay, so a collector that subscribes after the emission never
     * sees it.
     */
    private val results = MutableSharedFlow<DriveUIModel.Type2>()

    val resultFlow: SharedFlow<DriveUIModel.Type2> = results.asSharedFlow()

    suspend fun start(type: DriveUIModel.Type2, delayMillis: Long) {
        stop() // Cancel any previous task
        // Start does not return until the value is emitted or the job is cancelled.
        coroutineScope {
            job = launch {
                delay(delayMillis)
                results.emit(type)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}

/*
 * Fills a Compose float state from animateProgress and calls onTimeOut when the animation ends.
 * pause cancels the job but keeps the value, so resume restarts from that value. stop does the
 * same and also sets the value back to 0.
 */
package navi.drive.view

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ProgressTimer : ProgressTimer2() {
    private var job: Job? = null
    private val progressState = mutableFloatStateOf(0f)
    private val progressReadOnly: State<Float> = progressState

    override val progress: State<Float> get() = progressReadOnly

    fun pause() {
        job?.cancel()
        job = null
    }

    suspend fun resume(time: Int, onTimeOut: () -> Unit) = startTimer(
        progressState.value, time, onTimeOut
    )

    suspend fun startTimer(from: Float = 0f, time: Int, onTimeOut: () -> Unit) {
        stop()
        // Suspends the caller until the launched job ends, whether it finishes or pause cancels
        // it.
        coroutineScope {
            job = launch {
                animateProgress(time, from) {
                    progressState.value = it
                }
                onTimeOut()
            }
        }
    }

    fun stop() {
        progressState.value = 0f
        pause()
    }

}

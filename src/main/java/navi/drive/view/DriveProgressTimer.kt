/*
 * Animates a progress state from 0 to 1 over a given time using the base class's stepping, and can
 * be stopped early.
 */
package navi.drive.view

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class DriveProgressTimer : ProgressTimer2() {
    private val mutableProgress = mutableFloatStateOf(0f)
    override val progress: State<Float> = mutableProgress
    private var timerJob: Job? = null

    suspend fun startTimer(timeMillis: Int, onFinish: () -> Unit) {
        stop()
        // coroutineScope suspends startTimer until the launched job ends, so the caller waits for
        // the full run or until stop is called.
        coroutineScope {
            timerJob = launch {
                try {
                    animateProgress(
                        durationMillis = timeMillis,
                        startProgress = 0f,
                        onProgress = { mutableProgress.value = it }
                    )
                    onFinish()
                } catch (_: CancellationException) {
                    mutableProgress.value = 0f
                }
            }
        }
    }

    fun stop() {
        timerJob?.cancel()
        timerJob = null
    }
}

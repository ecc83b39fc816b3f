/*
 * Keeps a Compose-observable float that animateTo moves toward a target through animateWithFrame
 * and snapTo sets at once; one mutex makes these calls run one at a time.
 */
package app.toast

import androidx.compose.runtime.mutableFloatStateOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Animatable for Float values */
class FloatAnimationState(initialValue: Float = 0f) {

    /**
     * Internal so ValueSetter can write each frame's value.
     */
    internal val valueState = mutableFloatStateOf(initialValue)
    private val mutex = Mutex()

    val value: Float
        get() = valueState.value


    suspend fun animateTo(
        targetValue: Float,
        durationMs: Long,
        initDelayMs: Long = 0,
        fps: Int = 60
    ) {
        // The lock is held for the whole animation, so a later animateTo or snapTo waits until
        // this one ends.
        mutex.withLock {
            animateWithFrame(
                from = valueState.value,
                to = targetValue,
                duration = durationMs,
                delay = initDelayMs,
                frames = fps,
                onFrame = ValueSetter(this)
            )
        }
    }

    suspend fun snapTo(targetValue: Float) {
        mutex.withLock { valueState.value = targetValue }
    }
}

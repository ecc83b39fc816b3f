/*
 * Tracks a one-time enter animation as a Compose float state that runs from 0 to 1 over 800 ms.
 * enterAnimation writes each frame into progressState, which progress reads, and then marks the
 * animation as shown. saver keeps only that shown flag, so a restored instance starts at 1 and
 * skips the animation.
 */
package norlelix.content

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class EnterAnimationProgress(
    initProgress: Float,
    isShownEnterAnim: Boolean,
) {
    private var shownEnterAnim = isShownEnterAnim

    val progress: Float get() = progressState.value

    suspend fun enterAnimation() {
        if (shownEnterAnim) return
        try {
            animate(
                initialValue = 0f,
                targetValue = 1f,
                initialVelocity = 0f,
                animationSpec = tween(
                    durationMillis = 800,
                    easing = enterAnimationEasing,
                ),
                block = { value, _ ->
                    progressState.value = value
                },
            )
        } finally {
            // Runs even if the coroutine is cancelled mid-animation, so progress jumps to 1 and
            // later calls return early instead of replaying.
            progressState.value = 1f
            shownEnterAnim = true
        }
    }

    private val progressState = mutableFloatStateOf(initProgress)

    companion object {
        val saver: Saver<EnterAnimationProgress, *> = listSaver(
            save = {
                listOf(it.shownEnterAnim)
            },
            restore = {
                EnterAnimationProgress(
                    initProgress = if (it[0]) 1f else 0f,
                    isShownEnterAnim = it[0],
                )
            }
        )
    }
}

/*
 * Wraps a Compose Animatable float score so callers can animate between two scores or jump
 * straight to one, skipping work when the score is unchanged. The Saver stores only the target
 * value, so a restored instance starts settled at that score with no animation replayed.
 */
package carowner.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class AnimatedScore(initScore: Float) {

    val score: Animatable<Float, AnimationVector1D>
        get() = animatable

    private val animatable = Animatable(initScore)

    suspend fun animateScore(fromScore: Float, toScore: Float, duration: Int = 1300) {
        // Value and target both equal toScore, so nothing is moving and nothing needs to change.
        if (toScore == score.value && toScore == score.targetValue) {
            // Score not changed, skip!
            return
        }
        // An animation is already heading to toScore; snapping ends it there instead of
        // restarting. For example, value 40 and target 80, called with toScore 80, jumps to 80.
        if (toScore != score.value && toScore == score.targetValue) {
            animatable.snapTo(toScore)
            return
        }
        // Any other case restarts from fromScore, so the full range plays over duration
        // milliseconds.
        animatable.snapTo(fromScore)
        animatable.animateTo(toScore, tween(duration))
    }

    suspend fun setScore(toScore: Float) {
        if (toScore == score.targetValue) {
            // Score not changed, skip!
            return
        }
        animatable.snapTo(toScore)
    }

    companion object {
        // the Saver implementation of AnimatedScore
        val Saver: Saver<AnimatedScore, *> = listSaver<AnimatedScore, Any>(
            save = {
                listOf(
                    it.score.targetValue,
                )
            },
            restore = {
                AnimatedScore(
                    initScore = it[0] as Float,
                )
            }
        )
    }
}

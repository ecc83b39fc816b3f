/*
 * Clamps a fling's starting velocity to ±15000, runs a decay animation from zero, scrolls by each
 * frame's change in value, and stops early once scrolling stops consuming it.
 */
package vertical.common.compose

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.math.abs

internal class DecayFlingBehavior(
    private val flingDecay: DecayAnimationSpec<Float>
) : FlingBehavior {
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        val maxVelocity = 15000f
        // For example 20000 becomes 15000 and -20000 becomes -15000.
        val clampedVelocity = if (initialVelocity > 0) {
            initialVelocity.coerceAtMost(maxVelocity)
        } else {
            initialVelocity.coerceAtLeast(-maxVelocity)
        }

        // Speeds of 1 or less skip animating and are returned unchanged.
        if (abs(clampedVelocity) > 1f) {
            var lastValue = 0f
            var currentVelocity = clampedVelocity

            AnimationState(
                initialValue = 0f,
                initialVelocity = clampedVelocity
            ).animateDecay(
                animationSpec = flingDecay,
                sequentialAnimation = false
            ) {
                // value counts up from 0, so this difference is the distance for this frame.
                val delta = value - lastValue
                val consumed = scrollBy(delta)
                lastValue = value
                currentVelocity = velocity

                // Stop once the scroll can no longer consume the delta (edge reached)
                if (abs(delta - consumed) > 0.5f) {
                    cancelAnimation()
                }
            }
            // Velocity seen at the last handled frame.
            return currentVelocity
        }
        return clampedVelocity
    }
}

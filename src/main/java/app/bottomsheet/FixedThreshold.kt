/*
 * Gives a swipe threshold a fixed Dp distance from the start anchor toward the target, whatever
 * the gap between anchors.
 */
package app.bottomsheet

import androidx.compose.material.ThresholdConfig
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.sign

data class FixedThreshold(private val offset: Dp) : ThresholdConfig {
    override fun Density.computeThreshold(
        fromValue: Float,
        toValue: Float
    ): Float {
        val delta = offset.toPx()
        // With offset 56dp at density 2, going 0f to 500f gives 112f and going 500f to 0f gives
        // 388f.
        return fromValue + delta * sign(toValue - fromValue)
    }
}

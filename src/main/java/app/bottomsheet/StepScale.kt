/*
 * Maps values to positions on a track maxWidth wide and back again. Steps are spaced evenly on the
 * track, however far apart their values are, and values between two steps are placed linearly
 * inside that segment. findNearStep snaps a value to the closer of its two neighbouring steps. The
 * lookups assume steps are sorted by ascending value, and min and max throw on an empty list.
 */
package app.bottomsheet

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.math.abs

class StepScale(
    private val steps: List<Step2>,
    private val maxWidth: Dp
) {

    private val maxValue = steps.map { it.value }.max()
    private val minValue = steps.map { it.value }.min()
    private val lastIndex = steps.lastIndex
    /**
     * Example: a 300dp track with four steps has lastIndex 3, so each segment is 100dp.
     */
    private val stepWidth = maxWidth / lastIndex

    /**
     * Index just below the first step >= value, or lastIndex when no step is >= value,
     * clamped into 0..lastIndex.
     */
    private fun findLowerIndex(value: Float): Int {
        return (steps.indexOfFirst {
            it.value >= value
        }.let { if (it == -1) lastIndex + 1 else it } - 1)
            .coerceAtLeast(0)
            .coerceAtMost(lastIndex)
    }

    fun findNearStep(value: Float): Step2 {
        val lower = findLowerIndex(value)
        val higher = lower + 1

        // Only reached when the value is above every step, so there is no higher neighbour.
        if (lower == lastIndex) {
            return steps[lastIndex]
        }

        val low = steps[lower]
        val high = steps[higher]

        // A tie goes to the higher step: between 10 and 20, the value 15 returns 20.
        val isLow = abs(value - low.value) < abs(high.value - value)

        return if (isLow) low else high
    }

    fun normalizeToDp(value: Float): Dp {
        if (value <= minValue) {
            return 0.dp
        } else if (value >= maxValue) {
            return maxWidth
        } else {
            val lowerIndex = findLowerIndex(value)
            val higherIndex = (lowerIndex + 1).coerceAtMost(lastIndex)

            val lower = steps[lowerIndex]
            val higher = steps[higherIndex]
            // Example: steps 0, 10, 50, 100 on 300dp with value 30 give lowerIndex 1 and ratio
            // 20/40 = 0.5, so the result is 1.5 × 100dp = 150dp.
            val ratio =
                (value - lower.value).coerceAtLeast(0f) / (higher.value - lower.value)

            return (lowerIndex + ratio) * stepWidth
        }

    }

    fun normalizeToValue(dp: Dp): Float {
        if (dp <= 0.dp) {
            return minValue
        } else if (dp >= maxWidth) {
            return maxValue
        } else {

            // Inverse of normalizeToDp: 150dp gives rawStepIndex 1.5, so the result is 10 + 40 ×
            // 0.5 = 30.
            val rawStepIndex = (lastIndex * (dp / maxWidth)).coerceAtLeast(0f)
                .coerceAtMost(lastIndex.toFloat())

            val lowerIndex = rawStepIndex.toInt()
            val higherIndex = (lowerIndex + 1).coerceAtMost(lastIndex)

            val lowerValue = steps[lowerIndex].value
            val higherValue = steps[higherIndex].value
            val ratio = rawStepIndex - lowerIndex

            return lowerValue + (higherValue - lowerValue) * ratio
        }

    }

}

/*
 * Maps values onto a width and back by splitting maxWidth into equal segments, one between each
 * pair of neighboring steps, and interpolating linearly inside a segment. Bounds and segment width
 * are computed once in init; findStepIndex picks the segment for a value, and normalizeToValue
 * picks it from the width fraction instead.
 */
package home.trend.content

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * [Dp]와 [Float] 사이를 매핑하기 위한 클래스.
 * [steps]를 이용해 매핑하며 [steps]는 정렬되어 있어야 한다.
 */
internal class StepScale(
    private val steps: List<Step>,
    private val maxWidth: Dp,
) {
    private val maxValue: Float
    private val minValue: Float
    private val lastIndex: Int = steps.lastIndex
    private val stepWidth: Dp

    init {
        // maxOf and minOf throw on an empty list, so steps must hold at least one entry.
        maxValue = steps.maxOf { it.value }
        minValue = steps.minOf { it.value }
        stepWidth = maxWidth / (steps.lastIndex)
    }

    /**
     * Index of the step just below value, or lastIndex when no step reaches value. A first-step
     * match coerces to 0.
     */
    private fun findStepIndex(value: Float): Int {
        // With values 0, 10, 20, 30: 15 gives 1, exactly 10 gives 0, and 35 finds no match and
        // gives 3.
        return steps.indexOfFirst { it.value >= value }
            .let { if (it == -1) lastIndex + 1 else it }
            .minus(1)
            .coerceAtMost(lastIndex)
            .coerceAtLeast(0)
    }

    fun findNearStep(value: Float): Step {
        val leftStepIndex = findStepIndex(value)
        val rightStepIndex = leftStepIndex + 1
        if (leftStepIndex == lastIndex) return steps[lastIndex]
        val leftStep = steps[leftStepIndex]
        val rightStep = steps[rightStepIndex]

        val distanceToLeft = abs(value - leftStep.value)
        val distanceToRight = abs(rightStep.value - value)
        // Ties go to the right step, so 15 between 10 and 20 returns 20.
        return if (distanceToLeft < distanceToRight) leftStep else rightStep
    }

    fun normalizeToDp(value: Float): Dp {
        if (value <= minValue) return 0.dp
        if (value >= maxValue) return maxWidth

        val fromIndex = findStepIndex(value)
        val toIndex = (fromIndex + 1).coerceAtMost(lastIndex)
        val fromStep = steps[fromIndex]
        val toStep = steps[toIndex]
        // With steps 0, 10, 20, 30 over 300dp, 15 gives segment 1 and ratio 0.5, so the result is
        // 150dp.
        val ratio = max(0f, value - fromStep.value) / (toStep.value - fromStep.value)

        return stepWidth * (fromIndex + ratio)
    }

    fun normalizeToValue(dp: Dp): Float {
        if (dp <= 0.dp) return minValue
        if (dp >= maxWidth) return maxValue

        // Inverse of normalizeToDp: 150dp of 300dp gives index 1.5, so the result is 10 plus half
        // of 10, which is 15.
        val indexFloat = max(0f, min(lastIndex.toFloat(), lastIndex * (dp / maxWidth)))
        val fromIndex = indexFloat.toInt()
        val toIndex = (fromIndex + 1).coerceAtMost(lastIndex)
        val fromStep = steps[fromIndex]
        val toStep = steps[toIndex]
        val range = toStep.value - fromStep.value
        return fromStep.value + range * (indexFloat - fromIndex.toFloat())
    }
}

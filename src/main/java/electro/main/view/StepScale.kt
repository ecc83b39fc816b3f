/*
 * Maps values onto a width in Dp and back, giving every interval between consecutive steps an
 * equal share of the width however far apart their values are. The index search assumes steps
 * ascend by value. The two normalize methods are inverse piecewise-linear conversions sharing
 * stepWidth.
 */
package electro.main.view

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class StepScale(private val steps: List<Step>, private val maxWidth: Dp) {

    /**
     * minOf and maxOf throw on an empty step list.
     */
    private val maxValue = steps.maxOf { it.value }
    private val minValue = steps.minOf { it.value }
    private val lastIndex = steps.lastIndex
    /**
     * Four steps over 300dp give three intervals of 100dp each.
     */
    private val stepWidth = maxWidth / lastIndex.toFloat()

    // Index of the step just below the first step whose value reaches the given value.
    private fun findStepIndex(value: Float): Int =
        steps.indexOfFirst { it.value >= value }.let { if (it < 0) lastIndex else (it - 1).coerceAtLeast(0).coerceAtMost(lastIndex) }


    /**
     * Ties go to the next step: for steps 0, 10, 50, 100, a value of 30 is 20 from both 10 and 50
     * and returns 50, while 25 returns 10.
     */
    fun findNearStep(value: Float): Step =
        findStepIndex(value).let { index ->
            val nextIndex = index + 1
            when (index) {
                // Reached with a single step or a value above every step, where no next step exists.
                lastIndex -> steps.last()
                else -> {
                    val curStep = steps[index]
                    val nextStep = steps[nextIndex]
                    if (abs(value - curStep.value) < abs(nextStep.value - value)) curStep else nextStep
                }
            }
        }


    fun normalizeToDp(value: Float): Dp = when {
        value <= minValue -> 0.dp
        value >= maxValue -> maxWidth
        else -> {
            val stepIndex = findStepIndex(value)
            val nextIndex = stepIndex
                .plus(1)
                .coerceAtMost(lastIndex)
            val curStep = steps[stepIndex]
            val nextStep = steps[nextIndex]
            // Value 30 between steps 10 and 50 gives 0.5, so the result is 100dp times 1.5, which
            // is 150dp.
            val amount = max(0f, (value - curStep.value)) / (nextStep.value - curStep.value)
            stepWidth * (stepIndex + amount)
        }
    }


    fun normalizeToValue(dp: Dp): Float =
        when {
            dp <= 0.dp -> minValue
            dp >= maxWidth -> maxValue
            else -> {
                // 150dp of 300dp over three intervals gives position 1.5, interpolating halfway
                // from 10 to 50 and returning 30.
                val s = max(0f, min(lastIndex.toFloat(), lastIndex * (dp.value / maxWidth.value)))
                val lIndex = s.toInt()
                val rIndex = lIndex
                    .plus(1)
                    .coerceAtMost(lastIndex)
                val curStep = steps[lIndex]
                val nextStep = steps[rIndex]
                curStep.value + (nextStep.value - curStep.value) * (s - lIndex)
            }
        }
}

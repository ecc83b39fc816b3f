/*
 * Gives a density-aware decay animation spec and precomputes lookup tables for a cubic spline
 * curve. buildSplineTables fills position and time arrays supplied by the caller. For each sample
 * it inverts one cubic and evaluates its partner at the parameter found.
 */
package app.transition

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.ui.unit.Density
import kotlin.math.abs

@Suppress("unused")
fun <T> splineBasedDecay(density: Density): DecayAnimationSpec<T> {
    return SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec()
}

// For each sample the curve parameter is found by bisection, once for the
// position table and once for the time table, and the other curve is
// evaluated at that parameter.
internal fun buildSplineTables(
    splinePositions: FloatArray,
    splineTimes: FloatArray,
    nbSamples: Int
) {
    // These lower bounds are not reset between samples. currentX grows with i, so each new root
    // lies at or above the previous one, and the search can start there.
    var tempStart = 0.0f
    var timeStart = 0.0f
    for (i in 0 until nbSamples) {
        // Samples are evenly spaced in [0, 1). With nbSamples 0 the loop is skipped and only index
        // 0 is set to 1.
        val currentX = i.toFloat() / nbSamples

        var tempEnd = 1.0f
        var t = 0.0f
        var c = 0.0f
        var coef = 0.0f
        var cube = 0.0f
        while (true) {
            // This is one bisection step. For example, the first pass over [0, 1] with currentX 0
            // gives t 0.5, c 0.5, coef 0.75, cube 0.125 and estimate 0.321875. That exceeds 0, so
            // tempEnd becomes 0.5.
            t = (tempEnd - tempStart) / 2.0f + tempStart
            c = 1.0f - t
            coef = t * 3.0f * c
            cube = t * t * t
            val estimate = (c * 0.175f + t * 0.35000002f) * coef + cube
            if (abs(estimate - currentX) < 1e-05) {
                break
            }
            if (estimate > currentX) {
                tempEnd = t
            } else {
                tempStart = t
            }
        }
        splinePositions[i] = coef * (c * 0.5f + t) + cube

        var timeEnd = 1.0f
        var tt = 0.0f
        var ct = 0.0f
        var coefT = 0.0f
        var cubeT = 0.0f
        while (true) {
            tt = (timeEnd - timeStart) / 2.0f + timeStart
            ct = 1.0f - tt
            coefT = tt * 3.0f * ct
            cubeT = tt * tt * tt
            val estimate = (ct * 0.5f + tt) * coefT + cubeT
            if (abs(estimate - currentX) < 1e-05) {
                break
            }
            if (estimate > currentX) {
                timeEnd = tt
            } else {
                timeStart = tt
            }
        }
        splineTimes[i] = coefT * (ct * 0.175f + tt * 0.35000002f) + cubeT
    }
    // Both arrays need nbSamples + 1 slots, and the last entry pins each curve's end at 1.
    splinePositions[nbSamples] = 1.0f
    splineTimes[nbSamples] = 1.0f
}

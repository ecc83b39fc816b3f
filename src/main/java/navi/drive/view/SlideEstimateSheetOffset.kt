/*
 * Nudges the estimate bottom sheet by passing it a list of pixel offset and tween pairs to animate
 * through.
 */
package navi.drive.view

import app.toast.toPx
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class SlideEstimateSheetOffset(
    private val density: Density,
    private val drivePanelStates: DrivePanelStates,
){
    suspend operator fun invoke() {
        // Moves the sheet up by 60dp, then back down after a pause.
        val offsets = listOf(
            -60.dp.toPx(density = density) to tween<Float>(
                easing = LinearOutSlowInEasing,
                durationMillis = 500
            ),
            60.dp.toPx(density = density) to tween<Float>(
                delayMillis = 1500,
                easing = LinearOutSlowInEasing,
                durationMillis = 500
            )
        )
        drivePanelStates.bottomEstimateStateHolder.bottomSheetState.animateToOffset(offsets)
    }
}

/*
 * Suspends while the estimate bottom sheet animates to its gone value with a 300 ms tween, the
 * same timing as collapse and expand.
 */
package navi.drive.view

import app.bottomsheet.SheetValue
import androidx.compose.animation.core.tween

internal class HideEstimateSheet(
    private val drivePanelStates: DrivePanelStates
) {
    suspend operator fun invoke() {
        drivePanelStates.bottomEstimateStateHolder.bottomSheetState.animateTo(
            targetValue = SheetValue.Gone,
            tween(
                durationMillis = 300
            )
        )
    }
}

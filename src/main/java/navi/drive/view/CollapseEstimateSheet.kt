/*
 * Suspends while the estimate bottom sheet animates to its collapsed value with a 300 ms tween,
 * matching the expand and hide actions.
 */
package navi.drive.view

import app.bottomsheet.SheetValue
import androidx.compose.animation.core.tween

internal class CollapseEstimateSheet(
    private val drivePanelStates: DrivePanelStates
) {
    suspend operator fun invoke() {
        drivePanelStates.bottomEstimateStateHolder.bottomSheetState.animateTo(
            targetValue = SheetValue.Collapsed,
            tween(
                durationMillis = 300
            )
        )
    }
}

/*
 * Animates the same bottom estimate sheet to expanded with a 300 ms tween, matching the collapse
 * timing.
 */
package navi.drive.view

import app.bottomsheet.SheetValue
import androidx.compose.animation.core.tween

internal class ExpandBottomSheetAction(
    private val drivePanelStates: DrivePanelStates
) {
    suspend fun invoke() {
        drivePanelStates
            .bottomEstimateStateHolder
            .bottomSheetState
            .animateTo(SheetValue.Expanded, tween(300))
    }
}

/*
 * Animates the bottom estimate sheet to collapsed with a 300 ms tween; invoke must be called from
 * a coroutine.
 */
package navi.drive.view

import app.bottomsheet.SheetValue
import androidx.compose.animation.core.tween

internal class CollapseBottomSheetAction(
    private val drivePanelStates: DrivePanelStates
) {
    suspend fun invoke() {
        drivePanelStates
            .bottomEstimateStateHolder
            .bottomSheetState
            .animateTo(SheetValue.Collapsed, tween(300))
    }
}

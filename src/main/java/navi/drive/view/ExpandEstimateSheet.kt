/*
 * Suspends while the estimate bottom sheet animates to its expanded value using the same 300 ms
 * tween as collapse and hide.
 */
package navi.drive.view

import app.bottomsheet.SheetValue
import androidx.compose.animation.core.tween

internal class ExpandEstimateSheet(
    private val drivePanelStates: DrivePanelStates,
){
    suspend operator fun invoke() {
        drivePanelStates.bottomEstimateStateHolder.bottomSheetState.animateTo(
            targetValue = SheetValue.Expanded,
            tween(durationMillis = 300)
        )
    }
}

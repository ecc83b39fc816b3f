/*
 * Returns the estimate bottom sheet's current value, read afresh from the panel states each call.
 */
package navi.drive.view

import app.bottomsheet.SheetValue

internal class BottomSheetStateGetter(
    private val states: DrivePanelStates,
) : () -> SheetValue {
    override fun invoke(): SheetValue {
        return states.bottomEstimateStateHolder.bottomSheetState.currentValue
    }
}

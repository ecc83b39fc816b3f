/*
 * Passes a new bottom sheet value to the view model.
 */
package navi.drive.view

import app.bottomsheet.SheetValue
import drive.viewmodel.DriveViewModel

internal class BottomSheetStateSetter(
    private val driveViewModel: DriveViewModel,
) {
    suspend operator fun invoke(bottomSheetState: SheetValue) {
        // Gone or Collapsed clear the bottom icon selection before the new state is stored.
        if (bottomSheetState == SheetValue.Gone || bottomSheetState == SheetValue.Collapsed) {
            driveViewModel.selectBottomIcon(null)
        }
        driveViewModel.setCurrentBottomSheetState(bottomSheetState)
    }
}

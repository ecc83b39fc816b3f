/*
 * Handles one back press. Earlier checks win, so at most one action runs per press. The screen
 * state is captured at construction, so each instance acts on the state it was built with.
 */
package navi.drive.view

import app.drive.model.DriveUIModel
import app.drive.model.DriveUIModel.Type2.Drive.DriveFullRoute
import app.drive.model.DriveUIModel.Type2.Drive.DriveHud
import app.drive.model.DriveUIModel.Type2.Drive.DriveSearch
import app.drive.model.DriveUIModel.Type2.Drive.DriveSectionInfo
import app.drive.model.DriveUIModel.Type2.Safety.SafetySearch
import drive.teltevio.DriveTeltevioController as DriveAssistantController
import drive.viewmodel.DriveViewModel

internal class BackPressCoroutine(
    private val driveAssistantController: DriveAssistantController,
    private val drivePanelStates: DrivePanelStates,
    private val driveState: DriveUIModel.Type2,
    private val driveViewModel: DriveViewModel
) {
    suspend operator fun invoke() {
        // A true result means the assistant consumed the press, so no sheet or screen changes.
        if (driveAssistantController.onBackPressed()) return
        // Open sheets close first; otherwise back leaves the current screen or offers to finish.
        when {
            // The finish sheet is checked before the setting sheet, so if both are visible only
            // the finish sheet hides.
            drivePanelStates.finishBottomStateHolder.bottomSheetState.isVisible -> {
                drivePanelStates.finishBottomStateHolder.hide()
            }
            drivePanelStates.settingBottomStateHolder.settingBottomSheetState.isVisible -> {
                drivePanelStates.settingBottomStateHolder.hide()
            }
            driveState is DriveHud -> {
                driveViewModel.default()
            }
            driveState is DriveSectionInfo -> {
                // Section info steps back to the full route, so reaching default from there takes
                // a second press.
                driveViewModel.fullRoute()

            }
            driveState is DriveFullRoute -> {
                driveViewModel.default()
            }
            driveState is DriveSearch -> {
                driveViewModel.default()
            }
            driveState is SafetySearch -> {
                driveViewModel.default()
            }

            else -> {
                // Any other state, such as default, asks to finish instead of leaving.
                drivePanelStates.finishBottomStateHolder.show()
            }
        }
    }
}

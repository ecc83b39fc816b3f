/*
 * Toggles the drive HUD in the view model, then hides the settings bottom panel.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel

suspend fun toggleHudThenHide(
    driveViewModel: DriveViewModel,
    drivePanelStates: DrivePanelStates,
) {
    driveViewModel.toggleDriveHud()
    drivePanelStates.settingBottomStateHolder.hide()
}

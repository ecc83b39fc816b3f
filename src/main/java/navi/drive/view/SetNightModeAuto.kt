/*
 * Sets night mode to AUTO on the view model, then hides the settings bottom panel once that
 * returns.
 */
package navi.drive.view

import app.drive.model.DisplayMode
import drive.viewmodel.DriveViewModel

suspend fun setNightModeAuto(
    driveViewModel: DriveViewModel,
    drivePanelStates: DrivePanelStates,
) {
    driveViewModel.setNightMode(DisplayMode.AUTO)
    drivePanelStates.settingBottomStateHolder.hide()
}

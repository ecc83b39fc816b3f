/*
 * Sets night mode to ALWAYS on the view model, then hides the settings bottom panel once that
 * returns.
 */
package navi.drive.view

import app.drive.model.DisplayMode
import drive.viewmodel.DriveViewModel

suspend fun setNightModeAlways(
    driveViewModel: DriveViewModel,
    drivePanelStates: DrivePanelStates,
) {
    driveViewModel.setNightMode(DisplayMode.ALWAYS)
    drivePanelStates.settingBottomStateHolder.hide()
}

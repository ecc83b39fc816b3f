/*
 * Calls removeVia with 0 and then hides the settings bottom panel, in that order.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel

suspend fun removeViaThenHide(
    driveViewModel: DriveViewModel,
    drivePanelStates: DrivePanelStates,
) {
    driveViewModel.removeVia(0)
    drivePanelStates.settingBottomStateHolder.hide()
}

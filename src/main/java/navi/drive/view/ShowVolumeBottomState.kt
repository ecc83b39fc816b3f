/*
 * Opens the settings bottom panel with the Volume panel type selected.
 */
package navi.drive.view

import drive.view.dialog.SettingBottomStateHolder

suspend fun showVolumeBottomState(
    drivePanelStates: DrivePanelStates,
) {
    drivePanelStates.settingBottomStateHolder.show(SettingBottomStateHolder.BottomPanelType.Volume)
}

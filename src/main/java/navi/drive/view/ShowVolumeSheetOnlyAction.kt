/*
 * Opens the settings bottom panel with the volume type, without logging any click event.
 */
package navi.drive.view

import drive.view.dialog.SettingBottomStateHolder

internal class ShowVolumeSheetOnlyAction(
    private val drivePanelStates: DrivePanelStates
) {
    suspend fun invoke() {
        drivePanelStates
            .settingBottomStateHolder
            .show(SettingBottomStateHolder.BottomPanelType.Volume)
    }
}

/*
 * Logs a menu-view click event, then opens the settings bottom panel with the volume panel type,
 * and the log call is made before show suspends.
 */
package navi.drive.view

import app.cruise.DirectionIngEvent
import app.cruise.DriveGuideLogger
import drive.view.dialog.SettingBottomStateHolder

internal class ShowVolumeSheetAction(
    private val driveGuideLogger: DriveGuideLogger,
    private val drivePanelStates: DrivePanelStates
) {
    suspend fun invoke() {
        driveGuideLogger.sendClickEvent(DirectionIngEvent.MenuView)
        drivePanelStates
            .settingBottomStateHolder
            .show(SettingBottomStateHolder.BottomPanelType.Volume)
    }
}

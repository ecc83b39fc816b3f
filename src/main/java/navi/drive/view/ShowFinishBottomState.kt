/*
 * Hides the settings bottom panel first, then shows the finish bottom panel.
 */
package navi.drive.view

suspend fun showFinishBottomState(
    drivePanelStates: DrivePanelStates,
) {
    drivePanelStates.settingBottomStateHolder.hide()
    drivePanelStates.finishBottomStateHolder.show()
}

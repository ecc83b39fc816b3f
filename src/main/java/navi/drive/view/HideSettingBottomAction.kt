/*
 * Suspending action that hides the setting bottom sheet held in the shared panel states.
 */
package navi.drive.view

class HideSettingBottomAction(
    private val drivePanelStates: DrivePanelStates
) {
    suspend operator fun invoke() {
        drivePanelStates.settingBottomStateHolder.hide()
    }
}

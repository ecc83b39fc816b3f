package drive.view.dialog

import app.drive.model.ScreenAction
import androidx.compose.runtime.State as a4_2

private class EmitDriveTraffic(
    private val actionHandler: a4_2<(ScreenAction.SettingAction) -> Unit>,
) : (Boolean) -> Unit {
    /**
     * Passes the toggle state straight through as the traffic setting.
     */
    override fun invoke(p1: Boolean) {
        actionHandler.value(ScreenAction.SettingAction.DriveSettingChange.SetDriveTraffic(p1))
    }
}

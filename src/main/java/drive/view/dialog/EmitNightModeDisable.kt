package drive.view.dialog

import app.drive.model.ScreenAction
import androidx.compose.runtime.State as a4_2

private class EmitNightModeDisable(
    private val actionHandler: a4_2<(ScreenAction.SettingAction) -> Unit>,
) : () -> Unit {
    /**
     * Carries no value; each call emits the same NightModeDisable action.
     */
    override fun invoke() {
        actionHandler.value(ScreenAction.SettingAction.DriveSettingChange.SetNightModeDisable)
    }
}

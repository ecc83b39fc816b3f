/*
 * Puts a chosen ThemeType and an optional DriveStatus into one SetDriveTheme action and passes it
 * to the handler read from the State at call time.
 */
package drive.view.dialog

import app.drive.model.ScreenAction
import app.plugin.model.UserDriveTheme
import androidx.compose.runtime.State
import app.theme.ThemeType

private class EmitTypeAndValue(
    private val actionHandler: State<(ScreenAction.SettingAction) -> Unit>,
) : (ThemeType, UserDriveTheme.DriveStatus?) -> Unit {
    override fun invoke(p1: ThemeType, p2: UserDriveTheme.DriveStatus?) {
        actionHandler.value(ScreenAction.SettingAction.DriveSettingChange.SetDriveTheme(p1, p2))
    }
}

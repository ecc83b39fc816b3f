/*
 * Binds one theme setting to a selection callback, so invoking it reports that setting's theme
 * type and status.
 */
package drive.view.dialog

import app.drive.settings.DriveSettingsState.SettingsData.RouteSetting.DriveThemeSetting
import app.theme.ThemeType
import app.plugin.model.UserDriveTheme.DriveStatus

class ThemeTypeStatusCallback(
    private val onThemeSelected: (ThemeType, DriveStatus?) -> Unit,
    private val item: DriveThemeSetting,
) : () -> Unit {
    /**
     * Reads both item fields when called, not when constructed.
     */
    override fun invoke() {
        onThemeSelected.invoke(item.themeType, item.status)
    }
}

/*
 * Renders one row of a lazy theme list by taking the setting at the given index and handing its
 * icon, label, computed flags and a click callback to RouteSettingDriveThemeItem. The click
 * callback is a ThemeTypeStatusCallback bound to that same setting.
 */
package drive.view.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.drive.settings.DriveSettingsState.SettingsData.RouteSetting.DriveThemeSetting
import app.theme.ThemeType
import app.plugin.model.UserDriveTheme.DriveStatus

class ThemeItemRowRenderer(
    private val list: List<DriveThemeSetting>,
    private val action: ThemeType,
    private val isSingleActive: Boolean,
    private val localeValue: Boolean,
    private val onThemeSelected: (ThemeType, DriveStatus?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, theme: Int) {
        // theme is an index into list, so an index outside its range throws.
        list[theme].run {
            // The third argument is true only when the row's themeType equals action; the fifth is
            // true only for NaviBlack when isSingleActive is false.
            RouteSettingDriveThemeItem(
                icResId,
                stringResId,
                themeType == action,
                localeValue,
                themeType == ThemeType.NaviBlack && !isSingleActive,
                ThemeTypeStatusCallback(onThemeSelected, this),
            )
        }
    }
}

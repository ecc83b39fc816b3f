package drive.viewmodel

import kotlinx.coroutines.flow.update

/** Applies the result of a drive theme change. */
internal class ThemeStateLambda(
    private val status: app.plugin.model.UserDriveTheme.DriveStatus?,
    private val viewModel: DriveViewModel,
    private val theme: app.theme.ThemeType,
) {
    suspend operator fun invoke() {
        if (status == app.plugin.model.UserDriveTheme.DriveStatus.OK) {
            // The state is updated before the setting is saved, so observers see the new theme
            // first.
            viewModel.themeState.update { _ -> theme }
            viewModel.naviSettingRepository.driveTheme = app.theme.ThemeMapper.toDriveTheme(theme)
        } else if (status == app.plugin.model.UserDriveTheme.DriveStatus.FAIL) {
            // Only these two character themes show a toast; any other theme with FAIL is ignored.
            when (theme) {
                is app.theme.ThemeType.Character.Choonsik -> viewModel.showToast(app.blackbox.DriveEvent.ThemeChangeFailEvent)

                is app.theme.ThemeType.Character.Jordy -> viewModel.showToast(app.blackbox.DriveEvent.ThemeSettingFailEvent)

                else -> Unit
            }
        } else if (status == app.plugin.model.UserDriveTheme.DriveStatus.DEPRECATED) {
            // Statuses other than OK, FAIL and DEPRECATED change nothing.
            viewModel.showToast(app.blackbox.DriveEvent.ThemeDeprecatedEvent)
        }
    }
}

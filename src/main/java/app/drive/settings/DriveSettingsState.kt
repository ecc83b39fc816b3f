/*
 * Models drive settings as an immutable state: a data variant groups volume, route and sound
 * sections with two flags, and a singleton stands for no settings. Each section has a companion
 * `empty` default of zero or false values.
 */
package app.drive.settings

import app.drive.model.DisplayMode
import app.plugin.model.UserDriveTheme
import app.theme.ThemeType

/**
 * A state is either SettingsData with every section filled in or SettingsEmpty, so a `when` over it needs only
 * these two branches.
 */
sealed class DriveSettingsState {

    data class SettingsData(
        val volumeSetting: VolumeSetting,
        val routeSetting: RouteSetting,
        val soundSetting: SoundSetting,
        val isViaExist: Boolean,
        val visitJordiTheme: Boolean
    ) : DriveSettingsState() {
        data class VolumeSetting(
            val deviceVolume: Float,
            val routeVolume: Float
        ) {
            companion object {
                /**
                 * Shared immutable instance, so changes are made with copy rather than by mutating
                 * it.
                 */
                val empty = VolumeSetting(0f, 0f)
            }
        }

        data class RouteSetting(
            val routeTraffic: Boolean,
            val cctvOn: Boolean,
            val autoScreenRotate: Boolean,
            val nightMode: DisplayMode,
            val isNight: Boolean,
            val driveThemeSettings: List<DriveThemeSetting>
        ) {
            /**
             * Data-class equality covers all four fields, so entries sharing a themeType but
             * differing in status are unequal.
             */
            data class DriveThemeSetting(
                val themeType: ThemeType,
                val icResId: Int,
                val stringResId: Int,
                val status: UserDriveTheme.DriveStatus
            )

            companion object {
                /**
                 * Sets nightMode to DisplayMode.DISABLE and every other flag to false, with no
                 * theme entries.
                 */
                val empty =
                    RouteSetting(
                        false,
                        false,
                        false,
                        DisplayMode.DISABLE,
                        false,
                        emptyList()
                    )
            }
        }

        data class SoundSetting(
            val ducking: Boolean,
            val minimumMode: Boolean
        ) {
            companion object {
                val empty = SoundSetting(false, false)
            }
        }
    }

    /**
     * Carries no sections, unlike SettingsData built from empty defaults.
     */
    data object SettingsEmpty : DriveSettingsState()
}

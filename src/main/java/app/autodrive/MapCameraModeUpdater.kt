/*
 * Writes the given camera mode index into the settings store as given, without range checks.
 */
package app.autodrive

import app.core.SettingsStore

class MapCameraModeUpdater(private val autoSettingRepository: SettingsStore) {
    operator fun invoke(index: Int) {
        autoSettingRepository.mapCameraMode = index
    }
}

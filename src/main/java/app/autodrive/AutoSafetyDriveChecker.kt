/*
 * Reports from settings whether safety drive should start automatically.
 */
package app.autodrive

import app.core.SettingsStore

class AutoSafetyDriveChecker(private val autoSettingRepository: SettingsStore) {
    operator fun invoke() = autoSettingRepository.autoStartSafetyDrive
}

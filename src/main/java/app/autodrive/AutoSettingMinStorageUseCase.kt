/*
 * Reads the minimum storage size from the settings store each time it is invoked.
 */
package app.autodrive

import app.core.SettingsStore

class AutoSettingMinStorageUseCase(
    val autoSettingRepository: SettingsStore,
) {
    operator fun invoke(): Int {
        return autoSettingRepository.minStorageSize
    }
}

/*
 * Returns the store's voice minimum mode flag, read fresh on every call.
 */
package app.autodrive

import app.core.SettingsStore

class VoiceModeUseCase(
    private val autoSettingRepository: SettingsStore
) {
    operator fun invoke(): Boolean {
        return autoSettingRepository.voiceMinimumMode
    }
}

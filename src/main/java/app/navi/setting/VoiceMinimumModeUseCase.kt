/*
 * Reads the voice minimum mode flag from the app settings.
 */
package app.navi.setting

import app.navi.settings2.AppSettings

class VoiceMinimumModeUseCase(private val settingRepository: AppSettings) {
    operator fun invoke() = settingRepository.voiceMinimumMode
}

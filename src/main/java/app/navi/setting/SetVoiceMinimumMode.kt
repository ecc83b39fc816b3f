/*
 * Stores the voice minimum mode. Turning it on also turns voiceOverSpeed on, while turning it off
 * leaves voiceOverSpeed unchanged.
 */
package app.navi.setting

import app.navi.settings2.AppSettings

class SetVoiceMinimumMode(private val settingRepository: AppSettings) {
	operator fun invoke(value: Boolean) {
		settingRepository.voiceMinimumMode = value
		if (value)
			settingRepository.voiceOverSpeed = value
	}
}

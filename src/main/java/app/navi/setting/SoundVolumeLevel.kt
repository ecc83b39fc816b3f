/*
 * Scales the stored sound volume by ten and truncates it to Int, so 0.75 gives 7.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class SoundVolumeLevel(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke() = (naviSettingRepository.soundVolume * 10).toInt()
}

/*
 * Flips the stored music ducking setting and returns the new value, using the single read taken
 * before the write.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class ToggleMusicDucking(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke(): Boolean {
        val musicDucking = naviSettingRepository.musicDucking
        naviSettingRepository.musicDucking = !musicDucking
        return !musicDucking
    }
}

/*
 * Writes the given flag to the musicDucking setting of NaviSettingRepository and has no other
 * effect.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class SetMusicDucking(private val naviSettingRepository: NaviSettingRepository) {
	operator fun invoke(value: Boolean) { naviSettingRepository.musicDucking = value }
}

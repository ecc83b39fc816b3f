/*
 * Writes the given flag to the isDriveCCTVOn setting of NaviSettingRepository and has no other
 * effect.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class SetDriveCctvOn(private val naviSettingRepository: NaviSettingRepository) {
	operator fun invoke(isOn: Boolean) { naviSettingRepository.isDriveCCTVOn = isOn }
}

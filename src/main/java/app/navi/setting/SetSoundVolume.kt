/*
 * Saves the sound volume to NaviSettingRepository first and then plays the alarm sound through
 * NaviAlarmPlayer.
 */
package app.navi.setting

import app.navi.settings3.NaviAlarmPlayer
import app.navi.settings2.NaviSettingRepository

class SetSoundVolume(private val naviSettingRepository: NaviSettingRepository, private val naviAlarmPlayer: NaviAlarmPlayer) {
	operator fun invoke(soundVolume: Float) {
		naviSettingRepository.soundVolume = soundVolume
		naviAlarmPlayer.playSoundAlarm()
	}
}

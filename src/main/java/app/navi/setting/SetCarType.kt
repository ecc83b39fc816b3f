/*
 * Writes the chosen car type to the carType property of NaviSettingRepository and changes no other
 * setting.
 */
package app.navi.setting

import app.lab.CarType
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository

class SetCarType(private val naviSettingRepository: NaviSettingRepository, private val settingRepository: AppSettings) {
	operator fun invoke(newCarType: CarType) { naviSettingRepository.carType = newCarType }
}

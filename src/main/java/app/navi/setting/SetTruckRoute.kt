/*
 * Writes the given flag to the truckRoute setting of NaviSettingRepository and has no other
 * effect.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class SetTruckRoute(private val naviSettingRepository: NaviSettingRepository) {
	operator fun invoke(value: Boolean) { naviSettingRepository.truckRoute = value }
}

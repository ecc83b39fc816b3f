/*
 * Reports that a map update is needed when the map is not in cloud mode and the stored map version
 * differs from the version SimulNavigator returns.
 */
package app.navi.setting

import app.car3.SimulNavigator
import app.navi.settings.MapMode
import app.navi.settings2.NaviSettingRepository
import timber.log.Timber

class MapUpdateCheck(
	private val naviSettingRepository: NaviSettingRepository
) {
	operator fun invoke(): Boolean {
		if (naviSettingRepository.getMapMode() === MapMode.CLOUD)
			return false

		try {
			val pair = SimulNavigator.localDataWithUpdateVersion()

			if (naviSettingRepository.mapVer != pair.second as Int)
				return true
		} catch (ex: Exception) {
			Timber.d(ex)
		}

		return false
	}
}

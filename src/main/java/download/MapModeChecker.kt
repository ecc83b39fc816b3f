/*
 * Reads the navigation map mode from the settings repository, querying it again on every call so
 * later changes are seen.
 */
package download

import app.navi.settings.MapMode
import app.navi.settings2.NaviSettingRepository

class MapModeChecker(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke(): MapMode = naviSettingRepository.getMapMode()
    fun isLocalMap(): Boolean = naviSettingRepository.getMapMode() == MapMode.LOCAL
    fun isCloudMap(): Boolean = naviSettingRepository.getMapMode() == MapMode.CLOUD
}

/*
 * Returns the map version as text; because it uses a string template, a null value becomes "null".
 */
package download

import app.navi.settings2.NaviSettingRepository

class MapVersionProvider(
    private val naviSettingRepository: NaviSettingRepository
) {
    operator fun invoke(): String? {
        return "${naviSettingRepository.mapVer}"
    }
}

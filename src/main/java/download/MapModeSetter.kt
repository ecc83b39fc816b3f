/*
 * Writes the map mode to the settings repository. The invoke form ignores the result, while the
 * local and cloud setters pass the caller's success callback through.
 */
package download

import app.navi.settings.MapMode
import app.navi.settings2.NaviSettingRepository

class MapModeSetter(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke(mode: MapMode) {
        naviSettingRepository.setMapMode(mode, NoOpBooleanCallback)
    }

    fun setLocalMode(success: (Boolean) -> Unit) {
        naviSettingRepository.setMapMode(MapMode.LOCAL, success)
    }

    fun setCloudMode(success: (Boolean) -> Unit) {
        naviSettingRepository.setMapMode(MapMode.CLOUD, success)
    }
}

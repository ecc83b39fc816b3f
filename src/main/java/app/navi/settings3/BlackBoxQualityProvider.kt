/*
 * Reads the supported black-box recording formats from the settings object on every call, caching
 * nothing.
 */
package app.navi.settings3

import app.navi.settings.NaviSettings
import media.recorder.RecorderFormat

class BlackBoxQualityProvider(private val naviSettingPlugin: NaviSettings) {
    fun getBlackBoxSupportQualityList(): List<RecorderFormat> = naviSettingPlugin.blackBoxSupportQualityList
}

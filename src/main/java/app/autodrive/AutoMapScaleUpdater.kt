/*
 * Saves the chosen automatic map scale ratio in the settings store, then has the navigation
 * settings reset their automatic map scale.
 */
package app.autodrive

import app.lab.MapScaleRatio
import app.navi.route.NaviSettings
import app.core.SettingsStore

class AutoMapScaleUpdater(private val autoSettingRepository: SettingsStore) {
    operator fun invoke(type: MapScaleRatio) {
        autoSettingRepository.autoMapScaleRatio = type
        NaviSettings.resetAutoMapScale()
    }
}

/*
 * Saves the chosen map font size in the settings store, then passes that size's ratio to the
 * simulated navigator's POI scaling.
 */
package app.autodrive

import app.lab.MapFontSize
import app.core.SettingsStore
import app.car3.SimulNavigator

class AutoMapFontSizeUpdater(private val autoSettingRepository: SettingsStore) {
    operator fun invoke(type: MapFontSize) {
        autoSettingRepository.autoMapFontSize = type
        // The setting is written first, so it stays saved even if this call throws.
        SimulNavigator.setPOIRatio(type.ratio)
    }
}

/*
 * Returns the auto map font size currently held by the settings store.
 */
package app.autodrive

import app.core.SettingsStore
import app.lab.MapFontSize

class AutoMapFontSizeUseCase (
  private val autoSettingRepository: SettingsStore,
) {
  operator fun invoke() : MapFontSize =
    autoSettingRepository.autoMapFontSize
}

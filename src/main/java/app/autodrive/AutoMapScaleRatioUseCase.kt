/*
 * Returns the auto map scale ratio currently held by the settings store on invocation.
 */
package app.autodrive

import app.core.SettingsStore
import app.lab.MapScaleRatio

class AutoMapScaleRatioUseCase (
  private val autoSettingRepository: SettingsStore,
) {
  operator fun invoke() : MapScaleRatio =
    autoSettingRepository.autoMapScaleRatio
}

/*
 * Writes the given sound volume straight into the settings store.
 */
package app.autodrive

import app.core.SettingsStore

class SoundVolumeSetter(private val autoSettingRepository: SettingsStore) {
  operator fun invoke(volume: Float) {
    autoSettingRepository.soundVolume = volume
  }
}

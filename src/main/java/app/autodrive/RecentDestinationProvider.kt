/*
 * Reads the single recent destination held in settings, or null when none is stored.
 */
package app.autodrive

import app.recent2.RecentDestination
import app.core.SettingsStore

class RecentDestinationProvider(
  private val autoSettingRepository: SettingsStore
) {
  operator fun invoke(): RecentDestination? {
    return autoSettingRepository.getRecentDestination()
  }
}

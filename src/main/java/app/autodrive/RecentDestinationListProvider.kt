/*
 * Returns cached recent destinations cut to at most maxListSize, or null without a cache.
 */
package app.autodrive

import app.navigation.model2.Destination2
import app.core.PlaceRepository

class RecentDestinationListProvider(
  private val autoPoiRepository: PlaceRepository
) {
  operator fun invoke(maxListSize: Int): List<Destination2>? {
    return autoPoiRepository.recentDestinationListCache?.take(maxListSize)
  }
}

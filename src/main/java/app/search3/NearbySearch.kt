/*
 * Runs one keyword search around the user: it takes the cached current location or a default,
 * converts it to KATEC coordinates, and passes x and y to the repository's simple search on the IO
 * dispatcher.
 */
package app.search3

import app.data.api.LocationRepository
import app.data.api.SearchRepository
import app.place.PlaceInfo
import app.util2.CoordinateConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NearbySearch(
    private val searchRepository: SearchRepository,
    private val locationRepository: LocationRepository,
) {
    suspend operator fun invoke(keyword: String): PlaceInfo? = withContext(Dispatchers.IO) {
        // Only the cached location is read, so no fresh fix is awaited, and a missing cache still
        // yields a search center.
        val location = locationRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        val katec = CoordinateConverter.toKatec(location)
        searchRepository.simpleSearch(keyword, katec.x, katec.y, cidx = null, radiusFilter = null, isKeyword = true)
    }
}

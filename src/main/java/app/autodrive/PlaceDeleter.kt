/*
 * Deletes a saved place through the place repository and clears its cache entry only when the
 * deletion reports success.
 */
package app.autodrive

import app.navigation.model2.Destination2
import app.core.PlaceRepository

class PlaceDeleter(private val autoPoiRepository: PlaceRepository) {
    suspend operator fun invoke(destination: Destination2): Boolean {
        val result = autoPoiRepository.deletePlace(destination)
        // On false the cache entry is left untouched, and false is returned to the caller.
        if (result) {
            autoPoiRepository.deletePlaceCache(destination)
        }
        return result
    }
}

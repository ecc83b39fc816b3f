/*
 * Saves a destination through the place repository and also writes it to the place cache, but only
 * when that save reports true; otherwise it returns false.
 */
package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2

class SavePlaceUseCase(
    private val autoPoiRepository: PlaceRepository
) {
    suspend operator fun invoke(
        destination: Destination2
    ): Boolean {
        return autoPoiRepository.savePlace(destination).takeIf { it }?.let {
            autoPoiRepository.savePlaceCache(destination)
            it
        } ?: false
    }
}

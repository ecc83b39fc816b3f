/*
 * Deletes the user's saved entry that matches a place and returns whether that worked.
 */
package app.destination.repository

import app.data.api.DestinationRepository
import app.place.PlaceInfo

class DeletePlaceUseCase(private val placeRepository: DestinationRepository) {

    suspend operator fun invoke(placeInfo: PlaceInfo): Boolean {
        return placeRepository
            .getMyPlaceInfoByPlaceInfo(placeInfo)
            ?.myPlaceId
            ?.let {
                // Deletes by a one-item id list; if no saved entry or id is found, the result is
                // false.
                placeRepository.deleteDestination(listOf(it)).isSuccess
            } ?: false
    }
}

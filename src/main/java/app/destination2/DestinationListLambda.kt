/*
 * Fetches one tag's destination list as a suspend call, mapping the sort order and current
 * location through the owning repository and awaiting the Rx result.
 */
package app.destination2

import app.data.api.DestinationRepository
import app.destination.Destination2
import kotlinx.coroutines.rx2.await

class DestinationListLambda(
        private val tagName: String,
        private val owner: TagDestinationRepository,
        private val sortOrder: DestinationRepository.DestinationSortOrder
) {
    suspend fun invoke(): List<Destination2> {
        return DestinationManager.getDestinationList(
                tagName,
                valid = -1,
                sortOrder = owner.toDestinationSortOrder(sortOrder),
                user_location = owner.getCurrentKatecLocation()
        ).await()
    }
}

/*
 * Fetches destinations for a tag and sort order, moves home to the front and work right after it,
 * and keeps the rest in repository order; a null list becomes empty.
 */
package app.destination.repository

import app.data.api.DestinationRepository
import app.destination.Destination2
import org.koin.core.component.KoinComponent

class TagDestinationsUseCase(
    private val destinationRepository: DestinationRepository
) : KoinComponent {

    private fun sortHomeAndWorkFirst(targetList: List<Destination2>): List<Destination2> {
        val result = targetList.toMutableList()
        val workIndex = targetList.indexOfFirst { it.destinationId == "_work" }
        // Index 0 needs no move and -1 means absent, so only positive indexes shift.
        if (workIndex > 0) {
            result.add(0, result.removeAt(workIndex))
        }
        // Home is searched in the already reordered list and moved last, so it ends up ahead of
        // work; e.g. [a, _home, _work] becomes [_home, _work, a].
        val homeIndex = result.indexOfFirst { it.destinationId == "_home" }
        if (homeIndex > 0) {
            result.add(0, result.removeAt(homeIndex))
        }
        return result
    }

    suspend fun execute(param: FetchTagDestinationData): List<Destination2> {
        return destinationRepository
            .getTagDestinationList(param.tagName, param.sortOrder)
            ?.let { sortHomeAndWorkFirst(it) }
            ?: emptyList()
    }

    data class FetchTagDestinationData(
        val tagName: String? = null,
        val sortOrder: DestinationRepository.DestinationSortOrder? = null
    )
}

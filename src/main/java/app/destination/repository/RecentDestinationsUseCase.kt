/*
 * Loads recent destinations on the IO dispatcher, then keeps scores only on the first
 * positive-scored entries in list order.
 */
package app.destination.repository

import app.data.api.DestinationRepository2
import app.place.RecentDestination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecentDestinationsUseCase : KoinComponent {
    /**
     * Resolved lazily through Koin on first use.
     */
    private val repository: DestinationRepository2 by inject()

    // Keeps the score on at most SCORE_MAX_COUNT entries, never on home or work.
    private fun limitScoredItems(list: List<RecentDestination>): List<RecentDestination> {
        // Counts the scores kept so far; only positive scores count, and null or zero scores are
        // set to null.
        var scored = 0
        return list.map { item ->
            when {
                // Once the cap is reached, every later item loses its score, even a positive one;
                // e.g. scores 5, 3, 4 become 5, 3, null.
                scored >= SCORE_MAX_COUNT -> item.copy(score = null)
                item.beehiveId == "_home" -> item.copy(score = null)
                item.beehiveId == "_work" -> item.copy(score = null)
                (item.score ?: 0) > 0 -> {
                    scored++
                    item
                }
                else -> item.copy(score = null)
            }
        }
    }

    suspend fun execute(): List<RecentDestination> =
        withContext(Dispatchers.IO) {
            limitScoredItems(repository.getRecentDestinations())
        }

    companion object {
        const val SCORE_MAX_COUNT = 2
    }
}

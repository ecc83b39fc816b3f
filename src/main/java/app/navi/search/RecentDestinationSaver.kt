/*
 * Saves one recent destination through DestinationService and reports the outcome as Result2, so a
 * failed save becomes Error after 200 ms rather than an exception.
 */
package app.navi.search

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.DestinationService
import app.destination.RecentDestination
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class RecentDestinationSaver(
    private val naviRepository: DestinationService,
) : RetryExecutor() {

    suspend operator fun invoke(
        station: RecentDestination,
    ): Result2<Unit> {
        try {
            naviRepository.saveRecentSearchDestination(station)
            // Unit only means the save call returned without throwing; nothing from the repository
            // is passed back.
            return Result2.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // back off before reporting the failure
            delay(200L)
            return Result2.Error(e)
        }
    }
}

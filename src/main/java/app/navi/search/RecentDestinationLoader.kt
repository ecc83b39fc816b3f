/*
 * Reads the recent search destinations from DestinationService and wraps the list in Result2,
 * turning any non-cancellation failure into Error after a 200 ms pause.
 */
package app.navi.search

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.DestinationService
import app.destination.RecentDestination
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class RecentDestinationLoader(
    private val naviRepository: DestinationService,
) : RetryExecutor() {

    suspend operator fun invoke(): Result2<List<RecentDestination>> {
        try {
            return Result2.Success(naviRepository.getRecentSearchDestinations())
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation from being reported as an ordinary Error.
            throw e
        } catch (e: Throwable) {
            // back off before reporting the failure
            delay(200L)
            return Result2.Error(e)
        }
    }
}

/*
 * Deletes the recent destination searches with the given ids and wraps the outcome in Result2,
 * reporting any failure as an Error after a short pause.
 */
package app.navi.search

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

import app.common.RetryExecutor
import app.data.navi.DestinationService
import app.common2.Result2

class DeleteRecentSearchesUseCase(
    private val naviRepository: DestinationService,
) : RetryExecutor() {

    suspend operator fun invoke(ids: List<String>): Result2<Unit> {
        return try {
            naviRepository.deleteRecentSearchDestinationByIds(ids)
            Result2.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // short pause before the failure is reported
            delay(200)
            Result2.Error(e)
        }
    }
}

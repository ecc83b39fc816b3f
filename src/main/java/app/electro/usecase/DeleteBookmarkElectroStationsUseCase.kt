/*
 * Sends a list of station ids to ElectroService.deleteBookmarkElectroStations and returns the
 * response list as Result2.Success, or the thrown error as Result2.Error.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.BookmarkEvbeLioResp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class DeleteBookmarkElectroStationsUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    suspend operator fun invoke(stationIds: List<Int>): Result2<List<BookmarkEvbeLioResp>> {
        var lastError: Throwable? = null
        // One attempt; a failure waits 200 ms before the error is returned
        repeat(1) {
            try {
                return Result2.Success(electroRepository.deleteBookmarkElectroStations(stationIds))
            } catch (ex: CancellationException) {
                // Cancellation is rethrown ahead of the general catch, so the caller's coroutine
                // still stops instead of receiving an Error.
                throw ex
            } catch (ex: Throwable) {
                lastError = ex
                delay(200L)
            }
        }
        // Only the failure path reaches this line, and that path sets lastError, so it is non-null
        // here.
        return Result2.Error(lastError!!)
    }
}

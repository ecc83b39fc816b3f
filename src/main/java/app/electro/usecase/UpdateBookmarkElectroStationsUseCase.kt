/*
 * Passes a list of ids, unchecked and possibly empty, to
 * ElectroService.updateBookmarkElectroStations and returns the resulting list as Result2.Success,
 * or the failure as Result2.Error.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.BookmarkEvbeLio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class UpdateBookmarkElectroStationsUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    suspend operator fun invoke(ids: List<Int>): Result2<List<BookmarkEvbeLio>> {
        var lastError: Throwable? = null
        // One attempt; a failure waits 200 ms before the error is returned
        repeat(1) {
            try {
                return Result2.Success(electroRepository.updateBookmarkElectroStations(ids))
            } catch (ex: CancellationException) {
                // Kept before the Throwable catch, since that catch would also match cancellation.
                throw ex
            } catch (ex: Throwable) {
                lastError = ex
                delay(200L)
            }
        }
        // lastError is non-null here because the only path to this line is the catch that assigns
        // it.
        return Result2.Error(lastError!!)
    }
}

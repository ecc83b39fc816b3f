/*
 * Calls ElectroService.updateBookmarkEvbeLio for one id and maps the outcome to Result2: a
 * returned list becomes Success and a thrown error becomes Error.
 */
package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.BookmarkEvbeLio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class BookmarkEvbeLioUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    suspend operator fun invoke(id: Int): Result2<List<BookmarkEvbeLio>> {
        var lastError: Throwable? = null
        // One attempt; a failure waits 200 ms before the error is returned
        repeat(1) {
            try {
                return Result2.Success(electroRepository.updateBookmarkEvbeLio(id))
            } catch (ex: CancellationException) {
                // This catch must stay ahead of the Throwable catch, which would otherwise swallow
                // cancellation and report it as Error.
                throw ex
            } catch (ex: Throwable) {
                lastError = ex
                delay(200L)
            }
        }
        // Reaching this line means the single attempt threw, so lastError was assigned and the !!
        // cannot fail.
        return Result2.Error(lastError!!)
    }
}

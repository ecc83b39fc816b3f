package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class DeleteBriteRioUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(passId: Int): Result2<Unit> {
        var lastError: Throwable? = null
        // One attempt; a failure waits 200 ms before the error is returned
        repeat(1) {
            try {
                electroRepository.deleteBriteRio(passId)
                // Success is built only once deleteBriteRio returns without throwing.
                return Result2.Success(Unit)
            } catch (ex: CancellationException) {
                // Rethrown so cancelling the caller's coroutine still stops this call.
                throw ex
            } catch (ex: Throwable) {
                lastError = ex
                delay(200L)
            }
        }
        // Non-null because only a caught failure reaches here.
        return Result2.Error(lastError!!)
    }
}

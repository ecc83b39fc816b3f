/*
 * Deletes a GarteLor entry through the valet repository and wraps the outcome in ApiResult, so
 * that any thrown error becomes a Failure instead of escaping.
 */
package app.valet.unpaid

import api.ApiResult
import kotlinx.coroutines.delay
import usecase.SuspendUseCase
import valetdata.ValetRepository

class DeleteGarteLorUseCase(
    private val valetRepository: ValetRepository,
) : SuspendUseCase() {
    suspend operator fun invoke(
        garteLorId: Int
    ): ApiResult<Unit> {
        var lastError: Throwable? = null
        // single attempt; a failure is remembered and followed by a 200 ms pause
        repeat(1) {
            try {
                valetRepository.deleteGarteLor(garteLorId)
                return ApiResult.Success(Unit)
            } catch (error: Throwable) {
                lastError = error
                // This pause runs before Failure is returned, so a caller waits an extra 200 ms on
                // every failed delete.
                delay(200L)
            }
        }
        // This line is reached only after the catch has run, so lastError is set here.
        return ApiResult.Failure(lastError!!)
    }
}

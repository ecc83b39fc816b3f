/*
 * Loads valet passes from the repository and returns them as ApiResult.Success; any Throwable
 * instead yields ApiResult.Failure, after a 200 ms pause.
 */
package valet3

import kotlinx.coroutines.delay
import api.ApiResult
import usecase.SuspendUseCase
import valetdata.ValetRepository
import app.valet5.GarteLor

class GarteLorLoader(
    private val valetRepository: ValetRepository
) : SuspendUseCase() {
    suspend fun test(): ApiResult<List<GarteLor>> {
        return try {
            val passes = valetRepository.getValetPasses()
            ApiResult.Success(passes)
        } catch (ex: Throwable) {
            // 실패 시 200ms 대기 후 실패 결과 반환
            delay(200)
            // Callers get the caught Throwable itself as the cause.
            ApiResult.Failure(ex)
        }
    }
}

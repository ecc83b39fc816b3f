/*
 * Sends each given code to the agreement service as agreed, and reports the outcome as an
 * ApiResult success or a failure carrying the caught error.
 */
package app.agreement3

import app.agreement2.UserAgreementDto
import app.agreement2.UserAgreementRequest
import app.bootstrap.AppHolder
import api.ApiResult
import usecase.SuspendUseCase
import kotlinx.coroutines.delay

class AgreementUpdater : SuspendUseCase() {
    suspend operator fun invoke(agreeCodes: List<String>): ApiResult<Unit> {
        var lastError: Throwable? = null
        // Single attempt; a failure is remembered and followed by a 200 ms pause.
        repeat(1) {
            try {
                val request = UserAgreementRequest(agreeCodes.map { UserAgreementDto(it, true) })
                AppHolder.delegate.agreement.updateUserAgreements(request)
                // This return leaves invoke itself, not just the repeat lambda, so a success skips
                // both the pause and the failure path.
                return ApiResult.Success(Unit)
            } catch (e: Throwable) {
                lastError = e
            }
            delay(200L)
        }
        // Control only reaches this line after the catch has run, so lastError is set here.
        return ApiResult.Failure(lastError!!)
    }
}

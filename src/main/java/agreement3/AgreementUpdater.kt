/*
 * Marks every given agreement code as agreed in one update request and reports the outcome as a
 * Result2, not as a thrown exception. Cancellation is rethrown. Any other failure is returned as
 * an error after a short pause.
 */
package agreement3

import app.agreement2.UserAgreementDto
import app.agreement2.UserAgreementRequest
import app.bootstrap.AppHolder
import app.common.RetryExecutor
import app.common2.Result2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class AgreementUpdater : RetryExecutor() {


    suspend operator fun invoke(agreeCodes: List<String>): Result2<Unit> {
        return try {
            // Each code becomes a DTO paired with true, so one request carries all codes; an empty
            // list still sends a request with no DTOs.
            val dtoList = agreeCodes.map {
                UserAgreementDto(it, true)
            }
            AppHolder.delegate.agreement.updateUserAgreements(
                UserAgreementRequest(dtoList)
            )
            Result2.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // single attempt: wait the retry interval before reporting the failure
            delay(200)
            Result2.Error(t)
        }
    }

}

/*
 * Records agreement to a list of terms: every code becomes a UserAgreementDto marked agreed, and
 * one request goes to the app-wide agreement delegate inside executeWithRetry.
 */
package app.electro.usecase

import app.agreement2.UserAgreementDto
import app.agreement2.UserAgreementRequest
import app.bootstrap.AppHolder
import app.common.RetryExecutor
import app.common2.Result2

class UpdateUserAgreementsUseCase() : RetryExecutor() {
    suspend operator fun invoke(agreeCodes: List<String>): Result2<Unit> {
        return executeWithRetry {
            // An empty code list still sends a request, with an empty agreeList.
            val agreementDtos = agreeCodes.map { code ->
                UserAgreementDto(termId = code, agree = true)
            }
            AppHolder.delegate.agreement.updateUserAgreements(
                UserAgreementRequest(agreeList = agreementDtos)
            )
        }
    }
}

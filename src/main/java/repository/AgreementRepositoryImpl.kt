package repository

import app.agreement2.UserAgreementRequest
import app.billing.AgreementRepository
import remote.AgreementService

class AgreementRepositoryImpl(
    private val service: AgreementService
) : AgreementRepository {
    override suspend fun updateUserAgreements(params: UserAgreementRequest) {
        service.updateUserAgreements(params)
    }
}

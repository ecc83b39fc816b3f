package repository

import app.billing.InUseCallRepository
import app.booking5.InUseCallsResp
import remote.InUseCallService

class InUseCallRepositoryImpl(
    private val service: InUseCallService
) : InUseCallRepository {
    override suspend fun inUseCalls(productCode: String): List<InUseCallsResp> = service.inUseCalls(productCode)
}

package repository

import app.billing.UnpaidRepository
import app.booking5.UnPaidCallResp
import remote.UnpaidService

class UnpaidRepositoryImpl(
    private val service: UnpaidService
) : UnpaidRepository {
    override suspend fun getUnpaid(productCode: String): List<UnPaidCallResp> = service.getUnpaid(productCode)
}

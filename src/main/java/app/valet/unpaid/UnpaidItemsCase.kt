/*
 * Fetches the unpaid calls from UnpaidRepository and returns that list as ApiResult.Success
 * through the inherited executeUseCase block.
 */
package app.valet.unpaid

import app.billing.UnpaidRepository
import app.booking5.UnPaidCallResp
import api.ApiResult
import usecase.SuspendUseCase

class UnpaidItemsCase(private val repository: UnpaidRepository) : SuspendUseCase() {

    suspend operator fun invoke(): ApiResult<List<UnPaidCallResp>> {
        return executeUseCase {
            // The key "VALET" is fixed, so this case never queries other keys.
            val vendorAu = repository.getUnpaid("VALET")
            ApiResult.Success(vendorAu)
        }
    }

}

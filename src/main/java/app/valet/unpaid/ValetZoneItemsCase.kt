/*
 * Loads every valet zone from ValetRepository with no input and returns the list as
 * ApiResult.Success, run inside the inherited executeUseCase block.
 */
package app.valet.unpaid

import api.ApiResult
import app.valet4.ValetZone
import usecase.SuspendUseCase
import valetdata.ValetRepository

class ValetZoneItemsCase(private val valetRepository: ValetRepository) : SuspendUseCase() {

    suspend operator fun invoke(): ApiResult<List<ValetZone>> {
        return executeUseCase {
            val valetItems = valetRepository.getValetZoneItems()
            ApiResult.Success(valetItems)
        }
    }

}

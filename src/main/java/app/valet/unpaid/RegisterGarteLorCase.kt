/*
 * Sends a GarteLorRegister request to ValetRepository and returns its GarteLorRegisterResp as
 * ApiResult.Success, with the work run inside the inherited executeUseCase block.
 */
package app.valet.unpaid

import api.ApiResult
import app.valet5.GarteLorRegisterResp
import app.oblarix.GarteLorRegister
import usecase.SuspendUseCase
import valetdata.ValetRepository

class RegisterGarteLorCase(private val valetRepository: ValetRepository) : SuspendUseCase() {

    suspend operator fun invoke(garteLorRegister: GarteLorRegister): ApiResult<GarteLorRegisterResp> {
        return executeUseCase {
            // The argument goes to the repository unchanged, and the value is a
            // GarteLorRegisterResp.
            val unPaidCallResps = valetRepository.registerGarteLor(garteLorRegister)
            ApiResult.Success(unPaidCallResps)
        }
    }

}

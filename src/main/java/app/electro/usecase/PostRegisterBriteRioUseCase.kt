package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.BriteRioRegisterRequest
import app.electro.model2.BriteRioResp

/**
 * Registers a charging pass for the chosen car, connector and auto-pay card.
 */
class PostRegisterBriteRioUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(request: BriteRioRegisterRequest): Result2<BriteRioResp> {
        return executeWithRetry {
            electroRepository.postBriteRioRegister(request)
        }
    }
}

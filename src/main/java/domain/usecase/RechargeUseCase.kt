package domain.usecase

import app.booking.api.EvbeLioApi
import app.common.RetryExecutor
import app.common2.Result2
import app.evbelio.ElectroRechargeResp

class RechargeUseCase(private val electroRepository: EvbeLioApi) : RetryExecutor() {
    suspend operator fun invoke(prePayId: Int): Result2<ElectroRechargeResp> =
        executeWithRetry { electroRepository.putRecharge(prePayId) }
}

package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.charging.UserInfo as ChargingInfo

class GetUserInfoUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<ChargingInfo?> {
        return executeWithRetry {
            electroRepository.getUserInfo()
        }
    }
}

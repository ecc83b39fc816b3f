package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.ElectroVerifyResultResp

class GetVerifyResultByCodeUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(code: String): Result2<ElectroVerifyResultResp> {
        return executeWithRetry {
            electroRepository.getVerifyResultByCode(code)
        }
    }
}

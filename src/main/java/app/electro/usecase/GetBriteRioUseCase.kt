package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model2.BriteRioDetailResp

class GetBriteRioUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<List<BriteRioDetailResp>> {
        return executeWithRetry {
            electroRepository.getBriteRioList()
        }
    }
}

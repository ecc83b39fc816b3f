package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.EventBanner

class GetElectroEventBannersUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<List<EventBanner>> {
        return executeWithRetry {
            electroRepository.getElectroEventBanners()
        }
    }
}

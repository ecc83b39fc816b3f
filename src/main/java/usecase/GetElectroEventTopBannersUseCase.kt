package usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.EventTopBanner

class GetElectroEventTopBannersUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<List<EventTopBanner>> {
        return executeWithRetry {
            electroRepository.getElectroEventTopBanners()
        }
    }
}

package usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.electro.model.ElectroNearStationCountResp

class GetNearStationCountUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(distance: Int, lat: Double, lng: Double): Result2<ElectroNearStationCountResp> {
        return executeWithRetry {
            electroRepository.getNearStationCount(distance, lat, lng)
        }
    }
}

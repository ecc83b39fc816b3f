package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.parking8.ParkingPassRegisterCheckResp

class GetParkingPassRegisterCheckUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(vehiclePk: String): Result2<ParkingPassRegisterCheckResp> =
        executeWithRetry { parkingRepository.getParkingPassRegisterCheck(vehiclePk) }
}

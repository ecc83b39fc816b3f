package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.parking8.ParkingPassRegisterRequest
import app.parking8.ParkingPassRegisterResponse

class PostParkingPassRegisterUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(request: ParkingPassRegisterRequest): Result2<ParkingPassRegisterResponse> =
        executeWithRetry { parkingRepository.postParkingPassRegister(request) }
}

package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.parking8.RegisterRequest

class UpdateParkingPickBlockExitUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(bookingId: String, request: RegisterRequest): Result2<Unit> =
        executeWithRetry { parkingRepository.updateParkingPickBlockExit(bookingId, request) }
}

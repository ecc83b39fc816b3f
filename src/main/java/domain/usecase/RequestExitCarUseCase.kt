package domain.usecase

import app.booking.api.ParkingExitApi
import app.common.RetryExecutor
import app.common2.Result2

class RequestExitCarUseCase(private val exitRepository: ParkingExitApi) : RetryExecutor() {
    suspend operator fun invoke(bookingId: String): Result2<Unit> =
        executeWithRetry { exitRepository.requestExitCar(bookingId) }
}

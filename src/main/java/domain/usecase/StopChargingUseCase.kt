package domain.usecase

import app.booking.api.EvbeLioApi
import app.common.RetryExecutor
import app.common2.Result2

class StopChargingUseCase(private val electroRepository: EvbeLioApi) : RetryExecutor() {
    suspend operator fun invoke(bookingId: String): Result2<Unit> =
        executeWithRetry { electroRepository.putChargingStop(bookingId) }
}

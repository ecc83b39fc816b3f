/*
 * Cancels a single parking pick by booking id and reason, delegating to ParkingPassApi inside
 * executeWithRetry and returning the Result2.
 */
package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2

class CancelParkingPickUseCase(
    private val parkingRepository: ParkingPassApi,
): RetryExecutor() {
    suspend operator fun invoke(
        bookingId: String,
        reason: String,
    ): Result2<Unit> = executeWithRetry { parkingRepository.cancelParkingPick(bookingId, reason)}
}

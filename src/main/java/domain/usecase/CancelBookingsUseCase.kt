/*
 * Cancels one or more bookings for a vertical with a shared reason. The repository call runs
 * inside executeWithRetry, and its Result2 is returned.
 */
package domain.usecase

import app.booking.api.BookingApi
import app.common.RetryExecutor
import app.common2.Result2

class CancelBookingsUseCase(private val compositeRepository: BookingApi) : RetryExecutor() {
    suspend operator fun invoke(
        verticalCode: String,
        reason: String,
        bookingIds: List<String>,
    ): Result2<Unit> = executeWithRetry { compositeRepository.cancelBooking(verticalCode, reason, bookingIds) }
}

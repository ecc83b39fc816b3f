package domain.usecase

import app.booking.api.BookingApi
import app.booking.model.Booking
import app.common.RetryExecutor
import app.common2.Result2

class GetBookingUseCase(private val compositeRepository: BookingApi) : RetryExecutor() {
    suspend operator fun invoke(
        verticalCode: String,
        bookingId: String,
    ): Result2<List<Booking>> = executeWithRetry { compositeRepository.getBooking(verticalCode, bookingId) }
}

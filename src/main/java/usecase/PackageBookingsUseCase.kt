package usecase

import app.booking.api.BookingApi
import app.booking.request.PackageBookingRequest
import app.common.RetryExecutor
import app.common2.Result2

/**
 * Books an ordered package with the chosen payment; the result is the booking id.
 */
class PackageBookingsUseCase(
    private val compositeRepository: BookingApi,
) : RetryExecutor() {
    suspend operator fun invoke(
        verticalCode: String,
        packageBookingRequest: PackageBookingRequest,
    ): Result2<String> =
        executeWithRetry {
            compositeRepository.packageBookings(verticalCode, packageBookingRequest)
        }
}

package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2

class RegisterParkingBarcodeUseCase(
    private val parkingRepository: ParkingPassApi,
): RetryExecutor() {
    /**
     * Registers the scanned or typed parking barcode for the booking, through executeWithRetry.
     */
    suspend operator fun invoke(
        bookingId: String,
        barcode: String,
    ): Result2<Unit> = executeWithRetry { parkingRepository.registerParkingBarcode(bookingId, barcode) }
}

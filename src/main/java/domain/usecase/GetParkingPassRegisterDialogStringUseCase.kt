package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.parking8.ParkingPassRegisterDialogStringResp

class GetParkingPassRegisterDialogStringUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<List<ParkingPassRegisterDialogStringResp>> =
        executeWithRetry { parkingRepository.getParkingPassRegisterDialogString() }
}

package domain.usecase

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.mapping.domain.toDomain
import app.parking8.ActionCard

class GetParkingLotInfoDialogUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(parkingLotId: Int): Result2<ActionCard> =
        executeWithRetry { parkingRepository.getParkingLotInfoDialog(parkingLotId).toDomain() }
}

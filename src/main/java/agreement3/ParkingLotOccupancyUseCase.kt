/*
 * Fetches a parking lot's current occupancy by ID as a Result2<LotOccupancy>, passing the ID
 * unchanged to ParkingPassApi inside the inherited executeWithRetry block.
 */
package agreement3

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.parking8.LotOccupancy

class ParkingLotOccupancyUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(parkingLotId: Long): Result2<LotOccupancy> =
        executeWithRetry { parkingRepository.getParkingLotOccupancy(parkingLotId) }
}

/*
 * Fetches a parking lot's predicted occupancy as a Result2<LotPredict> through ParkingPassApi,
 * turning the time and origin into strings first and running the call inside the inherited
 * executeWithRetry block.
 */
package agreement3

import app.booking.api.ParkingPassApi
import app.common.RetryExecutor
import app.common2.Result2
import app.config.server.GeoPoint
import date.DateFormatter
import app.parking8.LotPredict
import java.util.Date

class ParkingLotOccupancyPredictUseCase(
    private val parkingRepository: ParkingPassApi,
) : RetryExecutor() {
    suspend operator fun invoke(
        parkingLotId: Long,
        currentTime: Date,
        origin: GeoPoint,
    ): Result2<LotPredict> =
        executeWithRetry {
            // Time goes through DateFormatter.toDbDefaultString; origin becomes each coordinate's
            // string form joined by one comma with no space.
            parkingRepository.getParkingLotOccupancyPredict(
                parkingLotId,
                DateFormatter.toDbDefaultString(currentTime),
                "${origin.latitude},${origin.longitude}"
            )
        }
}

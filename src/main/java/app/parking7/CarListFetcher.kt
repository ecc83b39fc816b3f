package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.mapping3.toDomain
import lorverio.ParkingPassApi
import parking3.PassUserInfo

/**
 * Loads the user's parking passes, one per registered car.
 */
class CarListFetcher(
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    suspend operator fun invoke(): Result2<List<PassUserInfo>> =
        executeWithRetry {
            parkingRepository.getPassUserInfo().map { it.toDomain() }
        }
}

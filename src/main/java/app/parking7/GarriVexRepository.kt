package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import lorverio.ParkingPassApi
import parking.garrivex.PurchaseGarriVexRequest
import parking.garrivex.UpdateGarriVexLicenseNumberRequest
import parking.garrivex.UpdateGarriVexPaymentRequest
import parking3.GarriVex
import parking3.GarriVexAvailableDates
import parking3.GarriVexEstimatedPrice
import parking3.GarriVexWaiting
import parking3.NearGarriVexItem

/**
 * The season-ticket (GarriVex) calls of the detail, purchase and waiting-list screens, each wrapped in a [Result2]
 * with the same retry as the other fetchers of this package.
 */
class GarriVexRepository(private val repository: ParkingPassApi) : RetryExecutor() {

    suspend fun getGarriVex(token: String): Result2<GarriVex> =
        executeWithRetry { repository.getGarriVex(token) }

    suspend fun cancelGarriVex(token: String): Result2<GarriVex> =
        executeWithRetry { repository.cancelGarriVex(token) }

    suspend fun cancelGarriVexSubscription(token: String): Result2<GarriVex> =
        executeWithRetry { repository.cancelGarriVexSubscription(token) }

    suspend fun updateGarriVexLicenseNumber(
        token: String,
        request: UpdateGarriVexLicenseNumberRequest,
    ): Result2<GarriVex> =
        executeWithRetry { repository.updateGarriVexLicenseNumber(token, request) }

    suspend fun updateGarriVexPayment(
        token: String,
        request: UpdateGarriVexPaymentRequest,
    ): Result2<GarriVex> =
        executeWithRetry { repository.updateGarriVexPayment(token, request) }

    suspend fun getGarriVexAvailableDates(id: String): Result2<GarriVexAvailableDates> =
        executeWithRetry { repository.getGarriVexAvailableDates(id) }

    suspend fun getGarriVexEstimatedPrice(id: String, estimatedDay: String): Result2<GarriVexEstimatedPrice> =
        executeWithRetry { repository.getGarriVexEstimatedPrice(id, estimatedDay) }

    suspend fun purchaseGarriVex(request: PurchaseGarriVexRequest): Result2<GarriVex> =
        executeWithRetry { repository.purchaseGarriVex(request) }

    /** True when one of the user's season tickets is in use or waiting to start. */
    suspend fun hasAvailableGarriVex(): Result2<Boolean> =
        executeWithRetry {
            repository.getSeasonTickets().any {
                it.ticketState == GarriVex.GarriVexState.IN_USE || it.ticketState == GarriVex.GarriVexState.ON_STANDBY
            }
        }

    suspend fun getGarriVexWaiting(): Result2<List<GarriVexWaiting>> =
        executeWithRetry { repository.getGarriVexWaiting() }

    suspend fun deleteGarriVexWaiting(waitingId: Int): Result2<Unit> =
        executeWithRetry { repository.deleteGarriVexWaiting(waitingId) }

    suspend fun getNearGarriVex(garriVexItemId: String): Result2<List<NearGarriVexItem>> =
        executeWithRetry { repository.getNearGarriVex(garriVexItemId) }

    suspend fun getGarriVexWaitingByParkingLotId(parkingLotId: Int): Result2<List<GarriVexWaiting>> =
        executeWithRetry { repository.getGarriVexWaitingByParkingLotId(parkingLotId) }

    suspend fun postGarriVexWaiting(parkingLotId: Int, garriVexId: Int): Result2<GarriVexWaiting> =
        executeWithRetry { repository.postGarriVexWaiting(parkingLotId, garriVexId) }
}

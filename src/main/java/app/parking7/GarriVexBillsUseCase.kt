package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import lorverio.ParkingPassApi
import parking.garrivex.GarriVexBillsRequest
import parking3.GarriVexBills

/**
 * The season-ticket (GarriVex) bill calls of the bills screen: the bill behind a token, and its
 * payment, each wrapped in a [Result2] with the same retry as the other fetchers of this package.
 */
class GarriVexBillsUseCase(private val repository: ParkingPassApi) : RetryExecutor() {

    suspend fun getGarriVexBills(token: String): Result2<GarriVexBills> =
        executeWithRetry { repository.getGarriVexBills(token) }

    suspend fun postGarriVexBills(request: GarriVexBillsRequest): Result2<GarriVexBills> =
        executeWithRetry { repository.postGarriVexBills(request) }
}

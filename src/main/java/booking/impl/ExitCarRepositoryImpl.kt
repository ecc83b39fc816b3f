/*
 * Implements the parking exit API by passing each booking id, unchanged, to the remote exit-car
 * requester and suspending until that call returns.
 */
package booking.impl

import app.booking.api.ParkingExitApi
import app.booking2.ExitCarRequester

class ExitCarRepositoryImpl(private val remote: ExitCarRequester) : ParkingExitApi {
    override suspend fun requestExitCar(bookingId: String) {
        remote.requestExitCar(bookingId)
    }
}

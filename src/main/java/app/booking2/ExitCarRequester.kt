/*
 * Suspends while ValetApi sends the exit-car request for one booking ID.
 */
package app.booking2

import api.retrofit.ValetApi

class ExitCarRequester(private val api: ValetApi) {

    suspend fun requestExitCar(bookingId: String) {
        api.requestExitCar(bookingId)
    }
}

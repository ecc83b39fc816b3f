/*
 * Fetches the parking FrontPopup through the inherited executeWithRetry; operator invoke lets
 * callers run the fetcher like a function.
 */
package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.webview.popup.FrontPopup
import lorverio.ParkingPassApi

class ParkingFrontPopupFetcher(private val parkingRepository: ParkingPassApi) : RetryExecutor() {
    suspend operator fun invoke(): Result2<FrontPopup> {
        return executeWithRetry { parkingRepository.getParkingFrontPopup() }
    }
}

/*
 * Hides the my-parking bottom sheet from a coroutine, logging any failure instead of letting it
 * reach the caller.
 */
package parking.home.ui

import java.util.concurrent.CancellationException
import timber.log.Timber

class HideMyParkingSheetAction(private val viewModel: ParkingHomeViewModel) {
    suspend fun hide() {
        @Suppress("TooGenericExceptionCaught")
        try {
            viewModel.sheetStateMyParking.bottomSheetState.hide()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            cause.printStackTrace()
            Timber.e(cause)
        }
    }
}

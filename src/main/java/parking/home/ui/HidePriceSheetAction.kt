/*
 * Hides the price bottom sheet from a coroutine, logging any failure instead of letting it reach
 * the caller.
 */
package parking.home.ui

import java.util.concurrent.CancellationException
import timber.log.Timber

class HidePriceSheetAction(private val viewModel: ParkingHomeViewModel) {
    suspend fun hide() {
        @Suppress("TooGenericExceptionCaught")
        try {
            viewModel.sheetStatePriceItem.bottomSheetState.hide()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            cause.printStackTrace()
            Timber.e(cause)
        }
    }
}

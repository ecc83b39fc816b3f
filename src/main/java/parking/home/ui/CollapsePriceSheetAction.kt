/*
 * Collapses the price bottom sheet from a coroutine, logging any failure instead of letting it
 * reach the caller.
 */
package parking.home.ui

import java.util.concurrent.CancellationException
import timber.log.Timber

class CollapsePriceSheetAction(private val viewModel: ParkingHomeViewModel) {
    suspend fun collapse() {
        @Suppress("TooGenericExceptionCaught")
        try {
            viewModel.sheetStatePriceItem.bottomSheetState.collapse()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            cause.printStackTrace()
            Timber.e(cause)
        }
    }
}

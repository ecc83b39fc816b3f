package parking.home.ui

import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * Suspends until the price-item bottom sheet is hidden, logging failures but rethrowing
 * cancellation so the coroutine ends normally.
 */
private suspend fun HidePriceItemSheet(state: SafetyZone) {
    val renewSheetState = { state.sheetStatePriceItem.bottomSheetState }
    try {
        renewSheetState().hide()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Timber.e(e)
    }
}

package app.booking

import kotlinx.coroutines.delay

internal class DelayedRefreshCoroutine(private val viewModel: CompositeBookingViewModel) {

    /**
     * The Unit parameter lets this serve as the success handler in LoadBookingCoroutine.
     */
    suspend operator fun invoke(unit: Unit) {
        delay(CompositeBookingViewModel.shortDelay) // Waits for short delay
        viewModel.refreshBooking(isFirst = true) // Refreshes booking data with first flag set to true
    }

}

package app.booking

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal class ErrorHandlerCoroutine(private val viewModel: CompositeBookingViewModel) {

    /**
     * Progress is hidden and a refresh is started before the error message is shown.
     */
    suspend operator fun invoke(error: VerticalApiException): Boolean {
        viewModel.hideProgressElectroBookingStopWithTimeout() // Hides progress indicator
        viewModel.refreshBooking() // Refreshes booking data
        viewModel.showApiError(error.message) // Shows API error message to user
        return true // Returns true to indicate error was handled
    }

}

package app.booking

import app.api3.ApiHandler

internal class LoadBookingCoroutine(private val viewModel: CompositeBookingViewModel) {

    /**
     * The timeout starts before the call, so it also runs while stopChargingUseCase is pending.
     */
    suspend operator fun invoke() {
        viewModel.startStopChargingTimeout() // Starts stop charging timeout
        // A missing bookingId throws here, before any API call is made.
        val result = viewModel.stopChargingUseCase.invoke(viewModel.bookingId ?: throw kotlin.UninitializedPropertyAccessException("bookingId")) // Calls stop charging API with booking ID
        ApiHandler.handleApi(
            result,
            DelayedRefreshCoroutine(viewModel)::invoke,
            ErrorHandlerCoroutine(viewModel)::invoke,
            { viewModel.apiErrorWithRefresh(it) },
        ) // Processes API result with success, error, and API error handlers
    }

}

/*
 * Asks the server to record a car exit for the current booking, with a progress indicator shown
 * while the request runs.
 */
package app.booking

import app.navigation2.NaviVerticalStringIds
import app.api3.handleApi
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

internal suspend fun CompositeBaseViewModel.checkExit(
    booking: CompositeBookingViewModel
) {
    showProgress()
    val failMessage = booking.contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_request_fail)
    val result = booking.requestExitCarUseCase(booking.bookingId)
    // Success shows a toast and reloads the booking; API errors go through apiErrorHandler, and
    // other failures show failMessage.
    result.handleApi(
        onSuccess = { showExitSuccessLambda(booking) },
        onApiError = apiErrorHandler(booking, failMessage),
        onError = showApiErrorLambda(booking, failMessage),
    )
    hideProgress()
}

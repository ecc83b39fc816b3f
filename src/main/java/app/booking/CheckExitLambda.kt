package app.booking

import app.navigation2.NaviVerticalStringIds
import app.api.handleApi
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

private suspend fun CompositeBaseViewModel.checkExit(
    booking: CompositeBookingViewModel
) {
    showProgress()
    // The failure text is looked up once and shared by the HTTP-failure and general-failure
    // handlers.
    val failMessage = booking.contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_request_fail)
    val result = booking.requestExitCarUseCase(booking.bookingId)
    result.handleApi(
        onSuccess = { showExitSuccessLambda(booking) },
        onHttpFailure = apiErrorHandler(booking, failMessage),
        onFailure = showApiErrorLambda(booking, failMessage),
    )
    hideProgress()
}

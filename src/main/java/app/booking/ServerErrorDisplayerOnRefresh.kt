/*
 * Handles errors the same way as ServerErrorDisplayer: it shows a server error's message and code
 * on the booking view model, passes nulls for other exceptions and returns true.
 */
package app.booking

import com.brisavik.navi.vertical.common.exception.VerticalApiException

fun ServerErrorDisplayerOnRefresh(
    bookingViewModel: CompositeBookingViewModel,
    exception: VerticalApiException
): Boolean{
    val serverErrorException = exception as? VerticalApiException.ServerErrException
    bookingViewModel.showApiErrorByErrorCode(serverErrorException?.message, errorCode = serverErrorException?.errorCode)
    return true
}

package app.booking

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal suspend fun apiErrorHandler(
    booking: CompositeBookingViewModel,
    failMessage: String,
) : suspend (VerticalApiException) -> Boolean {
    // Only a ServerErrException carries an error code. Other exceptions fall to the generic
    // failure message. Always returns true.
    return { e: VerticalApiException ->
        val errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode
        when (errorCode) {
            // for this server error code the booking is reloaded instead of showing the error
            "91000002" -> booking.refreshBooking()
            else -> { booking.showApiError(failMessage) }
        }
        true
    }
}

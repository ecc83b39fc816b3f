/*
 * Builds an error callback that shows the fixed failMessage whatever the exception and reports it
 * handled.
 */
package app.booking

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal suspend fun showApiErrorLambda(
    booking: CompositeBookingViewModel,
    failMessage: String,
): suspend (e: VerticalApiException) -> Boolean {
    return { e: VerticalApiException ->
        booking.showApiError(failMessage)
        true
    }
}

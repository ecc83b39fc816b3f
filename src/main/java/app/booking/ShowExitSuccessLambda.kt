/*
 * Shows the localized exit-request success toast, then reloads the booking.
 */
package app.booking

import app.navigation2.NaviVerticalStringIds

internal suspend fun showExitSuccessLambda(booking: CompositeBookingViewModel) {
    booking.showToast(
        booking.contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_check_exit_info_request_success)
    )
    booking.refreshBooking()
}

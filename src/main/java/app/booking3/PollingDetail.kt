package app.booking3

import bookingmodel.BookingNotification
import bookingmodel.BookingToolbarInfo

/**
 * One poll of a booking, as the booking detail screen draws it: the toolbar, the place and car
 * line, the notification card, the detail card, the sub and main actions and the service info.
 */
data class PollingDetail(
    val bookingToolbarInfo: BookingToolbarInfo,
    val bookingDefaultInfo: ParkingLotInfo,
    val bookingNotificationMessage: BookingNotification,
    val bookingDetailInfo: BookingState,
    val verticalSubAction: SubActionSource,
    val serviceInfo: ServiceInfo,
    val verticalMainAction: VerticalAction,
) {
    /** Polling goes on while the booking is neither completed nor cancelled. */
    val isPollingEnableState: Boolean
        get() = !bookingDetailInfo.isBookingCompleted && !bookingDetailInfo.isBookingCancelled
}

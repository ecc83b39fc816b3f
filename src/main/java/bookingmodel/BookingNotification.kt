package bookingmodel

import vertical.VerticalCode

/**
 * The notification card of the booking detail screen: one tab per vertical that has a message.
 */
data class BookingNotification(val messages: List<BookingNotificationMessage>) {
    data class BookingNotificationMessage(
        val verticalCode: VerticalCode,
        val notification: String,
    )
}

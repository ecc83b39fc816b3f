/*
 * Groups nullable bookings under one unpaid payment record, with optional fare and reason.
 */
package booking2

data class UnPaid(
    val bookings: List<Booking>?,
    val fare: Long?,
    val id: Long,
    val method: String,
    val payKey: String,
    val reason: String?
)

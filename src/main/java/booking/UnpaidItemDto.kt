package booking

import com.google.gson.annotations.SerializedName as c_2

/**
 * One unpaid item of the unpaid list; bookings, fare and reason may be missing.
 */
data class UnpaidItemDto(
    @c_2("bookings") val bookings: List<BookingResp>?,
    @c_2("fare") val fare: Long?,
    @c_2("id") val id: Long,
    @c_2("method") val method: String,
    @c_2("pay_key") val payKey: String,
    @c_2("reason") val reson: String?
)

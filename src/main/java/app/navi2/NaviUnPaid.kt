package app.navi2

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only bookings, fare and reason may be null; id, method and payKey must be present.
 */
data class NaviUnPaid(
    @field:JsonName("bookings")
    val bookings: List<NaviBooking>?,
    @field:JsonName("fare")
    val fare: Long?,
    @field:JsonName("id")
    val id: Long,
    @field:JsonName("method")
    val method: String,
    @field:JsonName("pay_key")
    val payKey: String,
    @field:JsonName("reason")
    val reson: String?
)

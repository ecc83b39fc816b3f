/*
 * Gson maps JSON keys onto these fields through SerializedName; bookings, fare and reason may be
 * null, while id, method and payKey are declared non-null.
 */
package app.navi2

import com.google.gson.annotations.SerializedName

data class NaviUnPaid(
    @field:SerializedName("bookings")
    val bookings: List<NaviBooking>?,
    @field:SerializedName("fare")
    val fare: Long?,
    @field:SerializedName("id")
    val id: Long,
    @field:SerializedName("method")
    val method: String,
    @field:SerializedName("pay_key")
    val payKey: String,
    @field:SerializedName("reason")
    val reson: String?
)

package booking

import com.google.gson.annotations.SerializedName

/**
 * One unpaid item of the unpaid list; bookings, fare and reason may be missing.
 */
data class UnpaidItemDto(
    @SerializedName("bookings") val bookings: List<BookingResp>?,
    @SerializedName("fare") val fare: Long?,
    @SerializedName("id") val id: Long,
    @SerializedName("method") val method: String,
    @SerializedName("pay_key") val payKey: String,
    @SerializedName("reason") val reson: String?
)

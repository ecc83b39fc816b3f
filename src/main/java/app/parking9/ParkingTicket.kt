package app.parking9

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Price defaults to -1, so a ticket without a price differs from a free one at 0.
 */
data class ParkingTicket(
    @JsonKey("display_name") val displayName: String = "",
    @JsonKey("price") val price: Int = -1
)

/*
 * Holds the booking_id that Gson reads from a registration reply.
 */
package valet2

import com.google.gson.annotations.SerializedName

data class GarteLorRegisterResp(
    @SerializedName("booking_id")
    val bookingId: String?
)

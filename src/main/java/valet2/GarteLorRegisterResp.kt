package valet2

import com.google.gson.annotations.SerializedName as c_2

/**
 * bookingId is nullable, so callers must handle an absent value.
 */
data class GarteLorRegisterResp(
    @c_2("booking_id")
    val bookingId: String?
)

package valet2

import fj.c_2

/**
 * bookingId is nullable, so callers must handle an absent value.
 */
data class GarteLorRegisterResp(
    @c_2("booking_id")
    val bookingId: String?
)

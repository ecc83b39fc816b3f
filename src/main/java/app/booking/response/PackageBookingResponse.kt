package app.booking.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * The answer to a package booking: the id of the booking it made.
 */
data class PackageBookingResponse(
    @c_2("booking_id")
    val bookingId: String,
)

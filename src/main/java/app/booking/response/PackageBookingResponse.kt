package app.booking.response

import com.google.gson.annotations.SerializedName

/**
 * The answer to a package booking: the id of the booking it made.
 */
data class PackageBookingResponse(
    @SerializedName("booking_id")
    val bookingId: String,
)

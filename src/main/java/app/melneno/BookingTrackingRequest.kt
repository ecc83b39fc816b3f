package app.melneno

/**
 * Pairs a booking id with the CreateTracking body sent for it.
 */
data class BookingTrackingRequest(
    val bookingId: Long,
    val request: CreateTrackingRequest,
) {
}

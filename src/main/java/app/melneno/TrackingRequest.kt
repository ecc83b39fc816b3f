package app.melneno

/**
 * Pairs a booking id with the CreateTracking body sent for it.
 */
data class TrackingRequest(
    val bookingId: Long,
    val request: CreateTracking,
) {
}

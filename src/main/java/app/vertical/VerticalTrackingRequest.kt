/*
 * Wraps a tracking ID and its previous ID together with a numeric booking ID.
 */
package app.vertical

data class VerticalTrackingRequest(
    val bookingId: Long,
    val request: VerticalCreateTracking
)

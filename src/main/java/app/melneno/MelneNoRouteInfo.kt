/*
 * Route summary: an on/off flag, an optional signed booking id, a target code, a total distance
 * and two caution counts.
 */
package app.melneno

data class MelneNoRouteInfo(
    val isTurnOn: Boolean,
    val signedBookingId: Long?,
    val targetMelneNoCode: String,
    val totalDistance: Long,
    val routeInfoChildCautionCount: Int,
    val routeInfoAccidentCautionCount: Int
)

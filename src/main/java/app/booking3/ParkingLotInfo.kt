package app.booking3

import vertical.VerticalCode

/**
 * The booking's place and car line. placeId and vertical are null when the place has no detail
 * page, and the name then is not a link.
 */
data class ParkingLotInfo(
    val bookingId: String,
    val verticalCode: VerticalCode,
    val poiName: String,
    val carNumber: String?,
    val carModel: String?,
    val placeId: String?,
    val vertical: VerticalCode?,
)

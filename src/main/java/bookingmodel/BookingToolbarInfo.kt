package bookingmodel

import vertical.VerticalCode

/**
 * The booking detail toolbar: the place name and the more menu, which offers cancelling only when
 * cancelAvailable.
 */
data class BookingToolbarInfo(
    val poiName: String,
    val verticalCode: VerticalCode,
    val cancelAvailable: Boolean,
)

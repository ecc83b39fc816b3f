package app.booking3

/**
 * The booking detail card: one entry per vertical of the booking, and the price line.
 */
data class BookingState(
    val verticalDetailInfos: List<VerticalInfoItem>,
    val bookingPrice: BookingPrice,
    val isBookingCompleted: Boolean,
    val isBookingCancelled: Boolean,
) {
    sealed class VerticalInfoItem {
        abstract val isCompleted: Boolean?

        data class GarriVexDetail(
            val isGarriVexPick: Boolean,
            override val isCompleted: Boolean?,
        ) : VerticalInfoItem()
    }

    /**
     * The amount shown and what was applied to it, which picks the line under the price.
     */
    data class BookingPrice(val price: Int, val type: PriceType) {
        enum class PriceType { DEFAULT, COUPON, POINT, COUPON_POINT }
    }
}

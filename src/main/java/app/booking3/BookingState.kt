package app.booking3

import app.parking.state2.ParkingStatus
import app.parking.state2.isCompleted
import app.price.RouteJoinResult
import app.price.VerticalPriceItem
import app.status.ServiceStatus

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

        /** A service's status with the lines of its detail card. */
        data class VerticalDetailInfo(
            val status: ServiceStatus,
            val infoItems: List<VerticalPriceItem.Info>,
        ) : VerticalInfoItem() {
            override val isCompleted: Boolean?
                get() = status == ServiceStatus.COMPLETED
        }

        /** A valet unit's status with the rows of its detail card. */
        data class ValetDetailInfo(
            val status: ParkingStatus,
            val items: List<RouteJoinResult.ValetItem>,
        ) : VerticalInfoItem() {
            override val isCompleted: Boolean?
                get() = status.isCompleted
        }
    }

    /**
     * The amount shown and what was applied to it, which picks the line under the price.
     */
    data class BookingPrice(val price: Int, val type: PriceType) {
        enum class PriceType { DEFAULT, COUPON, POINT, COUPON_POINT }
    }
}

package app.booking.model

import app.vertical.detail.VerticalDetail

/**
 * A booking as the booking screen shows it: its units (one per vertical), the parking place and
 * vehicle, and what was billed.
 */
data class Booking(
    val id: String,
    val isCancelled: Boolean,
    val isCompleted: Boolean,
    val detailUnits: List<BookingUnit>,
    val billingField: BillingField,
    val parkingDetail: ParkingDetail?,
    val review: Review?,
) {
    data class BookingUnit(
        val verticalDetail: VerticalDetail,
        val billingField: BillingField,
    )

    data class BillingField(
        val verticalBillingInfo: VerticalBillingInfo,
        val payMethod: PayMethod,
        val coupon: Coupon?,
        val tPoint: Int?,
        val isTPointApplied: Boolean,
    ) {
        data class VerticalBillingInfo(
            val basicPrice: Int,
            val extraPrice: Int?,
            val discountPrice: Int?,
            val couponGroupId: String?,
        )

        data class PayMethod(
            val displayName: String,
            val image: String?,
            val payKey: String,
            val method: String,
            val isMethodTPoint: Boolean,
            val paidAmount: Int,
            val originalAmount: Int,
        )

        data class Coupon(
            val couponId: Long?,
            val amount: Long?,
        )
    }

    data class ParkingDetail(
        val place: Place?,
        val vehicle: Vehicle?,
    ) {
        data class Place(
            val placeId: String?,
            val vertical: String?,
            val name: String?,
        )

        data class Vehicle(
            val id: Int?,
            val license: String?,
            val name: String?,
        )
    }

    data class Review(
        val reviewId: Long,
        val status: String,
    )
}

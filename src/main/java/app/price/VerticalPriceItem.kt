package app.price

import vertical.VerticalCode

/**
 * One vertical's price lines on the composite booking screen: the base price, the surcharge, the
 * coupon and point deductions and the total, with the discounts that only some verticals carry.
 */
sealed class VerticalPriceItem {
    abstract val verticalCode: VerticalCode
    abstract val defaultPrice: Int?
    abstract val additionalPrice: Int?
    abstract val coupon: Int?
    abstract val tPoint: Int?
    abstract val totalPrice: Int

    data class Valet(
        override val defaultPrice: Int?,
        override val additionalPrice: Int?,
        override val coupon: Int?,
        override val tPoint: Int?,
        override val totalPrice: Int,
        val discountPrice: Int?,
    ) : VerticalPriceItem() {
        override val verticalCode: VerticalCode
            get() = VerticalCode.VALET
    }

    data class Electro(
        override val defaultPrice: Int?,
        override val additionalPrice: Int?,
        override val coupon: Int?,
        override val tPoint: Int?,
        override val totalPrice: Int,
    ) : VerticalPriceItem() {
        override val verticalCode: VerticalCode
            get() = VerticalCode.CAR_ELECTRO
    }

    data class Parking(
        override val defaultPrice: Int?,
        override val additionalPrice: Int?,
        override val coupon: Int?,
        override val tPoint: Int?,
        override val totalPrice: Int,
        val visitSale: Int?,
        val discounts: List<Discount>?,
    ) : VerticalPriceItem() {
        override val verticalCode: VerticalCode
            get() = VerticalCode.PARKING

        /**
         * A parking discount line; one that was not applied is still listed.
         */
        data class Discount(
            val name: String,
            val desc: String,
            val applicated: Boolean,
        )
    }

    /**
     * One line of a vertical's detail card on the booking screen (not a price item itself).
     */
    sealed class Info {
        data class GarriVex(val title: String, val duration: String, val garriVexRemainDays: Int) : Info()
        data class ParkingProduct(val title: String, val parkingType: String?) : Info()
        data class EstimatedArrival(val estimatedTime: String?) : Info()
        data class ParkingDuration(val duration: String) : Info()
        data class InOutLocation(val location: String) : Info()
        data class CancelledAt(val cancelledAt: String?) : Info()
    }
}

package app.parking.pick

/**
 * A booking's parking pick, with the lot's discount policies that the booking screen explains and
 * the notification it shows.
 */
data class ParkingPick(
    val visitDiscountPolicy: DiscountPolicy,
    val qrDiscountPolicy: DiscountPolicy,
    val notification: String,
    val pick: Pick,
    val parkingLot: ParkingLot,
    val product: Product,
    val subVerticalAction: SubVerticalAction,
    val isAutoDeduction: Boolean,
    val guideInfo: List<String>,
    val feeInfo: List<String>,
    val discounts: List<Discount>,
    val inOutLog: InOutLog?,
    val garriVexName: String?,
    val garriVexDuration: String?,
    val garriVexRemainDays: Int?,
) {
    data class DiscountPolicy(
        val essential: List<DiscountPolicyEssential>,
        val description: List<String>,
    )

    data class DiscountPolicyEssential(
        val title: String,
        val description: String,
    )

    /** The pick itself: its kind, its exit block and its times as the booking screen shows them. */
    data class Pick(
        val isGarriVexPick: Boolean,
        val isParkingPassPick: Boolean,
        val blockExit: Boolean,
        val estimatedArrivalTime: String?,
        val duration: String?,
        val cancelledAt: String?,
    )

    data class ParkingLot(val id: Int)

    data class Product(val name: String, val availablePeriod: String?)

    /** Which sub actions the lot supports for this pick. */
    data class SubVerticalAction(
        val barcodeDiscountSupported: Boolean,
        val discountSupported: Boolean,
        val onsiteCancelSupported: Boolean,
    )

    data class Discount(val name: String, val value: String, val applicated: Boolean)

    data class InOutLog(val location: String?)
}

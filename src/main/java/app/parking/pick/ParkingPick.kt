package app.parking.pick

/**
 * A booking's parking pick, with the lot's discount policies that the booking screen explains and
 * the notification it shows.
 */
data class ParkingPick(
    val visitDiscountPolicy: DiscountPolicy,
    val qrDiscountPolicy: DiscountPolicy,
    val notification: String,
) {
    data class DiscountPolicy(
        val essential: List<DiscountPolicyEssential>,
        val description: List<String>,
    )

    data class DiscountPolicyEssential(
        val title: String,
        val description: String,
    )
}

package ui.state2

sealed class CouponState {
    object Hidden : CouponState()

    data class Visible(
        val couponId: String,
        val desc: String,
    ) : CouponState()

    object Unavailable : CouponState()

    /** A coupon can be used here; the banner shows [text]. */
    data class Available(val text: String) : CouponState()

    companion object {
        /**
         * Fixed sample Visible state with a hard-coded id and description.
         */
        val mockData =
            Visible(
                "1231245",
                desc = "5천원 할인해드립다요!",
            )
    }
}

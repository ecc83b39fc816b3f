package app.payment4

/**
 * How many coupons the user holds, as the coupon API counts them.
 */
data class CouponCount(
    val count: Int,
)

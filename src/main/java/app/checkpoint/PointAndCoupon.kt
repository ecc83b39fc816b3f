/*
 * Holds a point balance, coupons and a coupon-list callback; defaults empty.
 */
package app.checkpoint

import app.coupon.VerticalCoupon

data class PointAndCoupon(
    val point: Long = 0L,
    val coupon: List<VerticalCoupon> = listOf(),
    val showCouponList: () -> Unit = {}
)

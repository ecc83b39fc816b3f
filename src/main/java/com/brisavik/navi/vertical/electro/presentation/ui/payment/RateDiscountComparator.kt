/*
 * Supplies a comparator that passes the second coupon's rate first, so rates 10 and 20 put the 20
 * coupon ahead.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalCoupon

// Orders coupons by discount rate, highest first.
private class RateDiscountComparator : Comparator<VerticalCoupon> {
    /**
     * Both discounts must be RateDiscount, or the cast throws.
     */
    override fun compare(
        o1: VerticalCoupon,
        o2: VerticalCoupon
    ): Int = compareValues(
        (o2.discount as VerticalCoupon.CouponDiscount.RateDiscount).rate,
        (o1.discount as VerticalCoupon.CouponDiscount.RateDiscount).rate
    )
}

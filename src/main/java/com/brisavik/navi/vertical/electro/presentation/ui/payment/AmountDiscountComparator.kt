/*
 * Supplies a coupon comparator that passes the second coupon's amount first, so amounts 3000 and
 * 5000 put the 5000 coupon ahead.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalCoupon

// Orders coupons by discount amount, largest first.
private class AmountDiscountComparator : Comparator<VerticalCoupon> {
    /**
     * Both discounts must be AmountDiscount, or the cast throws.
     */
    override fun compare(
        o1: VerticalCoupon,
        o2: VerticalCoupon
    ): Int = compareValues(
        (o2.discount as VerticalCoupon.CouponDiscount.AmountDiscount).amount,
        (o1.discount as VerticalCoupon.CouponDiscount.AmountDiscount).amount
    )
}

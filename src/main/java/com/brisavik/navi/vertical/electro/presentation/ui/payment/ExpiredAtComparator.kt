/*
 * Orders coupons by expiry, earliest first. It compares epoch milliseconds, so instants that
 * differ by less than a millisecond count as equal.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalCoupon

private class ExpiredAtComparator : Comparator<VerticalCoupon> {
    override fun compare(
        o1: VerticalCoupon,
        o2: VerticalCoupon
    ): Int = compareValues(o1.expiredAt.toEpochMilli(), o2.expiredAt.toEpochMilli())
}

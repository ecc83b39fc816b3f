/*
 * Orders coupons by expiry time, earliest first, comparing epoch milliseconds.
 */
package app.booking

import app.coupon.VerticalCoupon

private class ExpiredAtComparator : Comparator<VerticalCoupon> {
    override fun compare(o1: VerticalCoupon, o2: VerticalCoupon): Int {
        return compareValues(o1.expiredAt.toEpochMilli(), o2.expiredAt.toEpochMilli())
    }
}

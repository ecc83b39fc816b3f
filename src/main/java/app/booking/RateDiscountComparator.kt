/*
 * Orders rate-discount coupons highest rate first.
 */
package app.booking

import app.coupon.VerticalCoupon
import app.coupon.VerticalCoupon.CouponDiscount

private class RateDiscountComparator : Comparator<VerticalCoupon> {
    override fun compare(first: VerticalCoupon, second: VerticalCoupon): Int {
        // Swapped arguments give descending order, so 20 sorts before 10; a coupon without a
        // RateDiscount fails the cast.
        return compareValues(
            (second.discount as CouponDiscount.RateDiscount).rate,
            (first.discount as CouponDiscount.RateDiscount).rate
        )
    }
}

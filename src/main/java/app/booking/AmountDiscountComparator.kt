/*
 * Orders amount-discount coupons largest first.
 */
package app.booking

import app.coupon.VerticalCoupon
import app.coupon.VerticalCoupon.CouponDiscount

private class AmountDiscountComparator : Comparator<VerticalCoupon> {
    override fun compare(first: VerticalCoupon, second: VerticalCoupon): Int {
        // Swapped arguments give descending order, so 1000 sorts before 500; a coupon without an
        // AmountDiscount fails the cast.
        return compareValues(
            (second.discount as CouponDiscount.AmountDiscount).amount,
            (first.discount as CouponDiscount.AmountDiscount).amount
        )
    }
}

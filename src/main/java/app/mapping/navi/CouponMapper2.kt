/*
 * Converts a VerticalCoupon into a NaviCoupon. The coupon mapping passes id, enabled and expiredAt
 * straight through and hands the discount to the discount mapping, which picks the matching
 * NaviCoupon.Discount subtype.
 */
package app.mapping.navi

import app.coupon.VerticalCoupon
import app.navi2.NaviCoupon

object CouponMapper2 {

    /**
     * The names cross over: the vertical name becomes the navi description, and description becomes the navi name.
     */
    fun VerticalCoupon.toNavi(): NaviCoupon {
        return NaviCoupon(
            id = id,
            description = name,
            enabled = enabled,
            name = description,
            discount = discount.toNavi(),
            expiredAt = expiredAt
        )
    }

    fun VerticalCoupon.CouponDiscount.toNavi(): NaviCoupon.Discount {
        // Amount discounts keep only the amount, while rate discounts keep both rate and
        // maxDiscountAmt.
        return when(this) {
            is VerticalCoupon.CouponDiscount.AmountDiscount -> {
                NaviCoupon.Discount.AmountDiscount(amount)
            }
            is VerticalCoupon.CouponDiscount.RateDiscount -> {
                NaviCoupon.Discount.RateDiscount(
                    rate = rate,
                    maxDiscountAmt = maxDiscountAmt
                )
            }
        }
    }
}

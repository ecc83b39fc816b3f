/*
 * Converts a NaviCoupon into a VerticalCoupon by copying its plain fields and passing its discount
 * to the second overload.
 */
package app.mapping.navi

import app.coupon.VerticalCoupon
import app.coupon.VerticalCoupon.CouponDiscount
import app.navi2.NaviCoupon

object CouponMapper {

    fun toVertical(coupon: NaviCoupon): VerticalCoupon = VerticalCoupon(
        id = coupon.id,
        name = coupon.name,
        discount = toVertical(coupon.discount),
        enabled = coupon.enabled,
        description = coupon.description,
        expiredAt = coupon.expiredAt
    )

    /**
     * Amount discounts keep only the amount; rate discounts keep the rate together with
     * maxDiscountAmt.
     */
    fun toVertical(discount: NaviCoupon.Discount): CouponDiscount = when (discount) {
        is NaviCoupon.Discount.AmountDiscount -> CouponDiscount.AmountDiscount(discount.amount)
        is NaviCoupon.Discount.RateDiscount -> CouponDiscount.RateDiscount(discount.rate, discount.maxDiscountAmt)
    }

}

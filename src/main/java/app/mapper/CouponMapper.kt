package app.mapper

import app.navi2.NaviCoupon
import payment3.Coupon

/**
 * Converts navi coupons into the payment layer's coupons (the reverse of CouponNaviMapper).
 */
object CouponMapper {

    fun toTSdk(coupon: NaviCoupon): Coupon = Coupon(
        id = coupon.id,
        name = coupon.name,
        valid = coupon.enabled,
        description = coupon.description,
        discount = toTSdk(coupon.discount),
        expiredAt = coupon.expiredAt,
    )

    fun toTSdk(discount: NaviCoupon.Discount): Coupon.Discount = when (discount) {
        is NaviCoupon.Discount.AmountDiscount -> Coupon.Discount.AmountDiscount(discount.amount.toLong())
        is NaviCoupon.Discount.RateDiscount -> Coupon.Discount.RateDiscount(discount.rate, discount.maxDiscountAmt)
    }
}

package app.mapper

import app.navi2.NaviCoupon
import payment3.Coupon

/**
 * Converts payment-layer coupons into navi coupons; valid becomes enabled and the discount keeps
 * its kind and values.
 */
object CouponNaviMapper {

    fun Coupon.toNavi(): NaviCoupon {
        return NaviCoupon(
            id = id,
            name = name,
            enabled = valid,
            description = description,
            discount = discount.toNavi(),
            expiredAt = expiredAt,
        )
    }

    fun Coupon.Discount.toNavi(): NaviCoupon.Discount {
        return when (this) {
            is Coupon.Discount.AmountDiscount -> NaviCoupon.Discount.AmountDiscount(amount.toInt())
            is Coupon.Discount.RateDiscount -> NaviCoupon.Discount.RateDiscount(rate, maxAmount)
        }
    }
}

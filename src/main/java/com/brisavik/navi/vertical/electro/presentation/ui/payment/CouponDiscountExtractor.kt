/*
 * Gives the discount of the chosen coupon, but only when the payment info reports a coupon applied
 * and its selection is a SelectedCoupon; otherwise it gives null.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalCoupon
import app.coupon.CouponSelection
import app.coupon.VerticalPaymentInfo

object CouponDiscountExtractor : (VerticalPaymentInfo?) -> VerticalCoupon.CouponDiscount? {
    override fun invoke(info: VerticalPaymentInfo?): VerticalCoupon.CouponDiscount? {
        return if (info?.isCouponApplied() == true && info.coupon is CouponSelection.SelectedCoupon) {
            info.coupon.coupon.discount
        } else null
    }
}

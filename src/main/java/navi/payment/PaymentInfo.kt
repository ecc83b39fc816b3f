package navi.payment

import app.navi2.CouponSelection
import app.navi2.NaviPointState

data class PaymentInfo(
    val paymentMethod: PaymentSelection,
    val coupon: CouponSelection,
    val tPoint: NaviPointState,
    val couponSupport: Support,
    val pointSupport: Support,
) {
    /**
     * Null whenever the coupon is not applied, even if a coupon is selected.
     */
    val appliedCouponId: String?
        get() {
            return if (isCouponApplied) coupon.couponId else null
        }

    val isPointEnabled: Boolean = tPoint.usePoint

    /**
     * Fixed at construction, unlike the applied flags; needs a Selected coupon with useCoupon set.
     */
    val isCouponEnabled: Boolean = coupon is CouponSelection.Selected && coupon.useCoupon

    val isCouponApplied: Boolean
        get() = when (couponSupport) {
            // Applied only when supported, enabled, and the payment is Normal with a
            // coupon-capable type; NoPayment always yields false.
            Support.Supported -> isCouponEnabled && (paymentMethod as? PaymentSelection.Normal)?.paymentMethod?.type?.supportCoupon == true
            is Support.NotSupported -> false
        }

    val isPointApplied: Boolean
        get() = when (pointSupport) {
            Support.Supported -> isPointEnabled && (paymentMethod as? PaymentSelection.Normal)?.paymentMethod?.type?.supportPoint == true
            is Support.NotSupported -> false
        }
}

package app.coupon

data class VerticalPaymentInfo(
    val paymentMethod: PaymentSelection,
    val coupon: CouponSelection,
    val tPoint: TPointState,
    val couponSupport: SupportState,
    val pointSupport: SupportState
) {
    /**
     * Null unless isCouponApplied() holds, even when a coupon is selected.
     */
    val appliedCouponId: String?
        get() = if (isCouponApplied()) coupon.couponId else null

    val isPointEnabled: Boolean = tPoint.usePoint

    /**
     * A chosen payment method is confirmed with the payment PIN before the booking takes it; with
     * no method there is nothing to confirm.
     */
    val isNeedCheckPayPin: Boolean
        get() = paymentMethod.invoke() != null
    /**
     * Both flags are fixed at construction from tPoint and coupon; they ignore support state and
     * payment type.
     */
    val isCouponEnabled: Boolean = coupon is CouponSelection.SelectedCoupon && coupon.useCoupon

    /**
     * 点数
     * */
    fun isPointApplied(): Boolean {
        // False when no payment method is selected or its type is null.
        return (pointSupport == SupportState.Supported) && isPointEnabled &&
            (paymentMethod as? PaymentSelection.Normal)?.paymentMethod?.type?.supportPoint == true
    }

    /**
     * 优惠券
     * */
    fun isCouponApplied(): Boolean {
        return (couponSupport == SupportState.Supported) && isCouponEnabled &&
            (paymentMethod as? PaymentSelection.Normal)?.paymentMethod?.type?.supportCoupon == true
    }
}

/*
 * Immutable state of a payment setup, combining the chosen payment method, the coupon selection,
 * the point state, support levels and the available providers. Each apply method returns a
 * modified copy, so callers must keep the returned value. A coupon change is staged in
 * temporalCoupon and only becomes couponState after confirmTemporalCoupon. getCalculatorResult
 * gathers the effective payment type, coupon and points and passes them to a PaymentCalculator.
 * toPaymentInfo exports the committed state.
 */
package app.wallet

import app.payment.calc.PaymentCalculator
import app.payment.calc.PaymentCalculator.TPointCalcInfo
import app.payment.calc.toTPointCalcInfo
import app.payment5.SupportLevel
import app.payment5.SupportLevel.NotSupport
import app.payment5.SupportLevel.Support
import app.wallet.PaymentMethod.DummyPaymentMethod
import app.wallet.PaymentMethod.NormalPaymentMethod
import payment3.Coupon
import payment3.CouponSelection
import payment3.CouponSelection.Selected
import payment3.CouponSelection.UnSelected
import payment3.PaymentInfo
import payment3.PaymentProviders
import payment3.PaymentProviders.PaymentType
import payment3.PaymentProviders.Provider
import payment3.PointUser
import payment3.TPointState
import payment3.UseStatus

data class PaymentSetupInfo(
    val paymentMethod: PaymentMethod = DummyPaymentMethod,
    val couponState: CouponSelection = UnSelected,
    val pointState: TPointState,
    val pointSupport: SupportLevel = Support,
    val couponSupport: SupportLevel = Support,
    val coupons: List<Coupon> = emptyList(),
    val paymentProviders: PaymentProviderContainer,
    val extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod> = emptyList(),
    val originPrice: Long = 0,
    val temporalCoupon: Selected? = null, // coupon changing by user but not applying
) {

    /**
     * Entries are added in a fixed order: TPOINT, CARD, PHONE, GLOBAL_CARD, PAYPAL. TPOINT, PHONE
     * and PAYPAL appear only when present and not LINKED, while CARD and GLOBAL_CARD appear
     * whenever present. For example, a map holding CARD and a LINKED PHONE yields [CARD].
     */
    fun addPaymentMethodList(): List<PaymentType> = buildList {
        if (hasProvider(PaymentType.TPOINT) && isProviderUnlinked(PaymentType.TPOINT)
        ) {
            add(PaymentType.TPOINT)
        }
        if (hasProvider(PaymentType.CARD)) {
            add(PaymentType.CARD)
        }
        if (hasProvider(PaymentType.PHONE) && isProviderUnlinked(PaymentType.PHONE)
        ) {
            add(PaymentType.PHONE)
        }
        if (hasProvider(PaymentType.GLOBAL_CARD)) {
            add(PaymentType.GLOBAL_CARD)
        }
        if (hasProvider(PaymentType.PAYPAL) && isProviderUnlinked(PaymentType.PAYPAL)
        ) {
            add(PaymentType.PAYPAL)
        }
    }

    fun applyPaymentMethod(newPaymentMethod: PaymentMethod): PaymentSetupInfo {
        return copy(paymentMethod = newPaymentMethod)
    }

    /**
     * Only pointInfo is replaced, so the user's usePoint choice is kept.
     */
    internal fun applyTPointUser(tPointUser: PointUser): PaymentSetupInfo {
        return copy(pointState = pointState.copy(pointInfo = tPointUser))
    }

    fun applyTemporalCoupon(newCoupon: Selected?): PaymentSetupInfo {
        return copy(temporalCoupon = newCoupon)
    }

    /**
     * This returns this unchanged when no coupon is Selected. The comparison uses
     * isUseCouponChecked, which reports false while coupons are disabled. A request for true in
     * that state therefore still produces a copy with useCoupon = true.
     */
    fun applyUseCoupon(useCoupon: Boolean): PaymentSetupInfo {
        val currentCouponState = couponState as? Selected
            ?: return this
        return if (isUseCouponChecked() == useCoupon) {
            this
        } else {
            val newCouponState = Selected(
                coupon = currentCouponState.coupon,
                useCoupon = useCoupon
            )
            copy(couponState = newCouponState)
        }
    }

    fun applyUsePoint(usePoint: Boolean): PaymentSetupInfo {
        return copy(pointState = pointState.copy(usePoint = usePoint))
    }

    /**
     * With nothing staged, the committed coupon is kept but unchecked, and an UnSelected state
     * stays as it is. Otherwise the staged coupon replaces couponState. The staged value is
     * cleared in both cases.
     */
    fun confirmTemporalCoupon(): PaymentSetupInfo {
        val newCouponState = when (val temporal = temporalCoupon) {
            null -> {
                when (couponState) {
                    is Selected -> couponState.copy(useCoupon = false)
                    is UnSelected -> couponState
                }
            }

            else -> temporal
        }

        return copy(
            couponState = newCouponState,
            temporalCoupon = null,
        )
    }

    fun getCalculatorResult(calculator: PaymentCalculator): PaymentCalculator.CalculatorResult {
        // CARD is the fallback when the method reports no provider type.
        val paymentType = paymentMethod.paymentProviderType
            ?: PaymentType.CARD

        val couponInfo = getAppliedCoupon()

        val pointCalcInfo =
            when {
                // Points count only when the user opted in and isPointEnable holds. Otherwise an
                // empty TPointCalcInfo is passed.
                pointState.usePoint && isPointEnable() -> pointState.pointInfo.toTPointCalcInfo()
                else -> TPointCalcInfo()
            }

        return calculator.calculate(
            originPrice = originPrice,
            paymentProviderType = paymentType,
            coupon = couponInfo,
            tPointInfo = pointCalcInfo,
        )
    }

    /**
     * A staged coupon takes precedence over the committed one. Since isCouponEnable requires
     * couponState to be Selected, a staged coupon is ignored while the committed state is
     * UnSelected.
     */
    private fun getAppliedCoupon(): Coupon? {
        return if (isCouponEnable()) {
            when (val coupon = temporalCoupon) {
                null -> (couponState as? Selected)?.let { if (it.useCoupon) it.coupon else null }
                else -> if (coupon.useCoupon) coupon.coupon else null
            }
        } else null
    }

    // A provider that is missing from the map also counts as not linked
    private fun isProviderUnlinked(type: PaymentType): Boolean {
        return paymentProviders.providers.providers[type]?.status != Provider.ProviderStatus.LINKED
    }

    private fun hasProvider(type: PaymentType): Boolean {
        return paymentProviders.providers.providers.containsKey(type)
    }

    /**
     * All three conditions must hold: the method supports extras, coupon support is Support, and a
     * coupon is selected.
     */
    fun isCouponEnable(): Boolean {
        return paymentMethod.supportPayExtra() &&
                couponSupport == Support &&
                couponState is Selected
    }

    fun isPaymentMethodTPoint(): Boolean {
        val method = paymentMethod as? NormalPaymentMethod ?: return false
        return method.method.type == PaymentType.TPOINT
    }

    /**
     * A point user whose available amount is below the minimum disables points, even when support
     * is enabled.
     */
    fun isPointEnable(): Boolean {
        return paymentMethod.supportTPoint() && isPointSupported() &&
                !pointState.pointInfo.isAvailableAmountLessThanMinAmount()
    }

    /**
     * NotSupport disables points regardless of the user's point status.
     */
    fun isPointSupported(): Boolean {
        return when (pointSupport) {
            Support -> pointState.pointInfo.pointEnabled == UseStatus.ENABLED
            NotSupport -> false
        }
    }

    fun isUseCouponChecked(): Boolean {
        return when {
            isCouponEnable() -> (couponState as? Selected)?.useCoupon ?: false
            else -> false
        }
    }

    /**
     * temporalCoupon, coupons, providers and originPrice are not carried into PaymentInfo. Only
     * confirmed state is exported.
     */
    fun toPaymentInfo(): PaymentInfo {
        return PaymentInfo(
            paymentMethod = paymentMethod.toPaymentMethod(),
            coupon = couponState,
            tPoint = pointState,
            couponSupport = couponSupport,
            pointSupport = pointSupport,
        )
    }
}

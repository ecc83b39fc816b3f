/*
 * Holds the user's payment choices as an immutable value; applyCoupon and applyTPointUser return
 * modified copies rather than changing state. A coupon or point discount counts as applied only
 * when three things hold: its support level is Support, the user has switched it on, and the
 * picked method is a NormalPaymentPick whose type allows it. getTPointRefillAmt builds on
 * isCouponApplied to price a TPOINT payment.
 */
package payment3

import android.os.Parcelable
import app.payment.calc.PaymentCalculator
import app.payment.calc.PaymentCalculator.TPointCalcInfo
import app.payment.calc.toTPointCalcInfo
import app.payment5.PaymentMethodPick
import app.payment5.SupportLevel
import kotlinx.parcelize.Parcelize
import payment3.PaymentProviders.PaymentType

/**
 * 결제 정보
 */
@Parcelize
data class PaymentInfo(
    val paymentMethod: PaymentMethodPick,
    val coupon: CouponSelection,
    val tPoint: TPointState,
    val couponSupport: SupportLevel,
    val pointSupport: SupportLevel
) : Parcelable {
    /**
     * 쿠폰을 적용한다. 사용할 수 없는 쿠폰은 적용되지 않는다.
     */
    fun applyCoupon(coupon: Coupon): PaymentInfo {
        // An unusable coupon returns this unchanged, so any earlier selection stays in place.
        if (coupon.isUsable()) {
            return copy(coupon = CouponSelection.Selected(coupon, true))
        }

        return this
    }

    /**
     * 티 포인트 최신 정보를 적용한다.
     */
    fun applyTPointUser(newUser: PointUser): PaymentInfo {
        // Only pointInfo is replaced, so the user's usePoint choice carries over.
        val newTpoint = tPoint.copy(pointInfo = newUser)
        return copy(tPoint = newTpoint)
    }

    /**
     * 쿠폰 사용이 가능하면 쿠폰 ID 를 반환한다.
     */
    val appliedCouponId: String?
        get() {
            // A coupon that is selected but blocked by support level or method type yields null
            // here.
            return if (isCouponApplied()) {
                coupon.getCouponId()
            } else {
                null
            }
        }

    /**
     * 포인트 충전 포인트를 구한다.
     * @param originPrice 원래 가격
     * @param calculator 계산 객체
     */
    fun getTPointRefillAmt(originPrice: Long, calculator: PaymentCalculator): Long {
        // Any pick that is not a NormalPaymentPick needs no refill, so the result is 0.
        val firstPaymentMethod = paymentMethod as? PaymentMethodPick.NormalPaymentPick ?: return 0

        if (firstPaymentMethod.paymentMethod.type == PaymentType.TPOINT) {
            val tPointInfo = tPoint.pointInfo.toTPointCalcInfo()

            // The cast holds because isCouponApplied is true only when isCouponEnabled saw a
            // Selected coupon.
            val usedCoupon: Coupon? = if (isCouponApplied()) {
                (coupon as CouponSelection.Selected).coupon
            } else {
                null
            }

            // An empty TPointCalcInfo is passed, so the total includes the coupon but none of the
            // user's points; the largest resultAmount is used.
            val couponAppliedTotalAmount = calculator.calculate(
                originPrice = originPrice,
                paymentProviderType = PaymentType.TPOINT,
                coupon = usedCoupon,
                tPointInfo = TPointCalcInfo()
            ).resultAmount.max()

            return PaymentCalculator.calculatePointRefillAmt(tPointInfo, couponAppliedTotalAmount)
        }

        return 0
    }

    /**
     * 지금 쿠폰 사용이 가능한 상태인지 체크한다.
     */
    fun isCouponApplied(): Boolean {
        if (couponSupport == SupportLevel.Support && isCouponEnabled()) {
            val firstPaymentMethod =
                paymentMethod as? PaymentMethodPick.NormalPaymentPick
            // A null at any step, such as a non-normal pick, falls to else and gives false.
            return when (firstPaymentMethod?.paymentMethod?.type?.supportCoupon) {
                true -> true
                else -> false
            }
        }
        return false
    }

    /**
     * 쿠폰을 선택한 상태인지 확인한다.
     */
    fun isCouponEnabled(): Boolean {
        return when (coupon) {
            is CouponSelection.Selected -> coupon.useCoupon
            else -> false
        }
    }

    /**
     * 지금 포인트 사용이 가능한 상태
     */
    fun isPointApplied(): Boolean {
        if (pointSupport == SupportLevel.Support && isPointEnabled()) {
            val firstPaymentMethod =
                paymentMethod as? PaymentMethodPick.NormalPaymentPick
            // Same null handling as the coupon check, using supportPoint.
            return when (firstPaymentMethod?.paymentMethod?.type?.supportPoint) {
                true -> true
                else -> false
            }
        }
        return false
    }

    /**
     * 포인트 사용 선택한 상태
     */
    fun isPointEnabled(): Boolean {
        // This reflects only the user's switch and ignores pointSupport and method type.
        return tPoint.usePoint
    }
}

/*
 * Computes a payment by taking the coupon discount off the origin price, then taking the
 * applicable T-point amount off that remainder. A small positive final remainder is raised to the
 * payment type's minimum payable amount.
 */
package app.payment.calc

import payment3.Coupon
import payment3.PaymentProviders

open class DefaultPaymentCalculator : PaymentCalculator {
    override fun calculate(
        originPrice: Long,
        paymentProviderType: PaymentProviders.PaymentType,
        coupon: Coupon?,
        tPointInfo: PaymentCalculator.TPointCalcInfo,
    ): PaymentCalculator.CalculatorResult {

        val couponDiscountAmount = coupon?.getDiscountAmount(originPrice, paymentProviderType) ?: 0
        val minPayAmount = paymentProviderType.minimumPayableAmount

        val couponApplied = originPrice - couponDiscountAmount
        val appliedTPoint = tPointInfo.getApplicablePoint(couponApplied, paymentProviderType)

        val pointApplied = couponApplied - appliedTPoint
        // Example with minimum 100: a remainder of 40 becomes 100, while 0 stays 0 because the
        // range starts at 1.
        val finalResult = if (pointApplied in 1..minPayAmount) {
            minPayAmount
        } else {
            pointApplied
        }

        return PaymentCalculator.CalculatorResult(
            couponDiscountAmount = couponDiscountAmount,
            appliedTPointAmount = appliedTPoint,
            resultAmount = PaymentCalculator.ResultAmount.FixedAmount(finalResult),
        )
    }
}

/*
 * Defines the calculator contract and its result types, plus T-point helpers. TPointCalcInfo
 * decides how many points apply to an amount, and the companion sizes an automatic point refill
 * and formats its text.
 */
package app.payment.calc

import android.content.Context
import app.resources2.StringIds
import app.util5.format
import app.util5.toMoneyFormatString
import kotlin.math.ceil
import payment3.Coupon
import payment3.PaymentProviders

interface PaymentCalculator {

    sealed class ResultAmount {

        /**
         * Gives the upper bound: the fixed value, or the last value of the range.
         */
        fun max(): Long = when (this) {
            is FixedAmount -> amount
            is RangedAmount -> amount.last
        }

        data class FixedAmount(val amount: Long) : ResultAmount()
        data class RangedAmount(val amount: LongRange) : ResultAmount()

    }

    data class CalculatorResult(
        val couponDiscountAmount: Long,
        val appliedTPointAmount: Long,
        val resultAmount: ResultAmount,
    )

    data class TPointCalcInfo(
        val point: Long = 0,
        val unit: Long = 1,
        val minAmt: Long = 0,
        val autoRefillUnit: Long = 100,
    ) {

        /**
         * Takes as many points as the amount allows, rounded by roundDownToUnit. If that would
         * leave a positive remainder at or below the minimum payable amount, it reserves the
         * minimum and applies points only to the rest. Example: amount 1050, point 1000, unit 100,
         * minimum 100. The first pass takes 1000 and leaves 50, so 950 is capped at 1000 and
         * rounded down to 900.
         */
        fun getApplicablePoint(amount: Long, providerType: PaymentProviders.PaymentType): Long {
            val afterFirst = amount.coerceAtMost(point).roundDownToUnit()
            val minPayAmount = providerType.minimumPayableAmount

            if (amount - afterFirst in 1..minPayAmount) {
                return (amount - providerType.minimumPayableAmount).coerceAtMost(point).roundDownToUnit()
            } else {
                return afterFirst
            }
        }

        // Rounds down to a multiple of unit; results below minAmt become zero.
        private fun Long.roundDownToUnit(): Long {
            val newAmount = (this / unit) * unit

            return if (newAmount < minAmt) {
                0
            } else {
                newAmount
            }
        }

    }

    companion object {

        /**
         * Returns zero with no info or when the points cover the final amount. Otherwise it rounds
         * the shortfall up to whole refill units: final 250, point 100 and unit 100 give 200.
         */
        fun calculatePointRefillAmt(tPointInfo: TPointCalcInfo?, finalAmt: Long): Long {
            if (tPointInfo == null) return 0
            if (tPointInfo.point >= finalAmt) return 0

            @Suppress("NAME_SHADOWING")
            val finalAmt = finalAmt - tPointInfo.point
            val count = ceil(finalAmt.toDouble() / tPointInfo.autoRefillUnit).toLong()
            return count * tPointInfo.autoRefillUnit
        }

        fun getPointRefillAmtText(refillAmt: Long, context: Context): CharSequence {
            return context.getString(StringIds.lib_pay_point_auto_refill_format)
                .format(
                    "n" to refillAmt.toMoneyFormatString()
                )
        }

    }

    fun calculate(
        originPrice: Long,
        paymentProviderType: PaymentProviders.PaymentType,
        coupon: Coupon?,
        tPointInfo: TPointCalcInfo
    ): CalculatorResult

}
